package app.genre

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager

import app.util.FunctionSpanSizeLookup

import com.syviro.king.CustomApplication

class GridSetup(
    private val fragment: GenreFragment
) : (Int) -> Unit {
    /**
     * Runs on every card size change, building fresh adapters and a load state listener in place
     * of the previous one.
     */
    override fun invoke(size: Int) {
        val recyclerView = fragment.binding.root

        val placeholderAdapter = PlaceholderAdapter()
        val loadingAdapter = LoadingFooterAdapter()
        // Order is placeholder, pages, footer; without isolation, children share view types by id.
        val adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            placeholderAdapter,
            fragment.model,
            loadingAdapter
        )
        // The new listener comes before the previous grid's goes (held until this block ends): one
        // listener follows the current adapters, and the adapter keeps its link to its load states.
        fragment.loadStateListener = LoadStateListener(adapter, loadingAdapter).also {
            fragment.model.addLoadStateListener(it)
            fragment.loadStateListener?.let { old -> fragment.model.removeLoadStateListener(old) }
        }

        val preferences = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
        // Stored card width in dp, 92 when unset.
        val displayCount = preferences.getInt(
            "card_size",
            92
        )
        // As many columns of the stored card width as fit the screen, at least one
        (recyclerView.layoutManager as? GridLayoutManager)?.let { manager ->
            manager.setSpanCount(
                maxOf(
                    1,
                    (CustomApplication.appContext().resources.displayMetrics.let {
                        // For example, 1080 px at density 2.625 gives 411.4 dp; 411.4 / 92 = 4.47,
                        // so 4 columns.
                        it.widthPixels / it.density / displayCount
                    }.toInt())
                )
            )
            recyclerView.layoutManager = manager
        }

        (recyclerView.layoutManager as? GridLayoutManager)?.apply {
            // Span sizes come from SpanSizeFunction, so the first item fills a row.
            spanSizeLookup = FunctionSpanSizeLookup(SpanSizeFunction, this)
        }

        recyclerView.adapter = adapter

        // Loading starts only after the adapter is attached.
        fragment.loadPages()
    }
}
