/*
 * Keeps the loading footer in the grid's ConcatAdapter only while more pages may still be
 * appended.
 */
package app.genre

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter

class LoadStateListener(
    private val adapter: ConcatAdapter,
    private val loadingAdapter: LoadingFooterAdapter
) : (CombinedLoadStates) -> Unit {

    override fun invoke(loadStates: CombinedLoadStates) {
        val loadState = loadStates.append
        // True only when append is idle and the end was reached. Loading and error states keep the
        // footer.
        val hasLoadFailure = loadState is LoadState.NotLoading && loadState.endOfPaginationReached

        // The footer goes away once the last page was appended
        if (hasLoadFailure) {
            adapter.removeAdapter(loadingAdapter)
        } else if (loadingAdapter !in adapter.adapters) {
            adapter.addAdapter(loadingAdapter)
        }
    }
}
