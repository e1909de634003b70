/*
 * Shows favourites in an auto-fitting grid, paged 20 at a time from FavoritesSourceFactory. Each
 * card-size change rebuilds the layout manager with the new width. A second flow calls
 * adapter.refresh on every change after its first value, and the pager's new data then reaches the
 * first collector.
 */
package com.syviro.king.ui.favs

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.filter
import androidx.recyclerview.widget.RecyclerView
import app.ui.catalog.CatalogAdapter
import com.syviro.king.R
import com.syviro.king.custom.GridAutoFitLayoutManager
import favorites.FavoritesSourceFactory
import migration.FavoritesFlowBody
import androidx.preference.PreferenceManager
import app.main.CardSizePrefs
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class FavsFragment : Fragment(R.layout.fragment_favorites) {

    private val adapter: CatalogAdapter by lazy {
        CatalogAdapter(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // LiveData delivers its current value when observing starts, so the grid is set up at once
        // as well as after each change.
        CardSizePrefs.cardSizeLive.observe(viewLifecycleOwner) {
            view.findViewById<RecyclerView>(R.id.items).apply {
                val ctx = requireContext()
                // The preference is in dp (default 92) and is scaled to pixels; for example, 92 at
                // density 2.0 gives 184.
                val s = (PreferenceManager.getDefaultSharedPreferences(ctx).getInt("card_size", 92) * Resources.getSystem().displayMetrics.density).toInt()

                layoutManager = GridAutoFitLayoutManager(ctx, s)
                adapter = this@FavsFragment.adapter
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submit when newer PagingData arrives, and with
            // placeholders off only loaded items are shown.
            Pager(PagingConfig(20, enablePlaceholders = false), pagingSourceFactory = FavoritesSourceFactory).flow.collectLatest {
                // Entries without an image are not shown
                adapter.submitData(lifecycle, it.filter { item -> item.image.isNotBlank() })
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The first value is skipped; only later changes reload the list
            channelFlow { FavoritesFlowBody(2) }.drop(1).collectLatest {
                // Refresh invalidates the current source, so the Pager builds a new one from the
                // factory and emits fresh data.
                adapter.refresh()
            }
        }
    }
}
