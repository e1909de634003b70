/*
 * Serves search results to the old paging library one HTML page at a time. The Factory builds a
 * new source for the same api, type and query each time one is needed. loadInitial asks for page
 * 1, and loadAfter asks for the key the previous page handed on. Both turn any failure of the call
 * into an empty page with no next key.
 */
package app.media

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.executor.SearchApi
import app.executor.SearchApi.SearchApiDefaults.searchWithDefaults
import com.syviro.king.sources.SearchItem

/**
 * Pages of the HTML search results of one query, keyed by page number; a page's next link gives
 * the next key. A failed page ends the list there.
 */
class SearchDataSource(
    private val api: SearchApi,
    private val type: String,
    private val query: String
) : PageKeyedDataSource<Int, SearchItem>() {

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SearchItem>) {
        val page = runCatching { api.searchWithDefaults(type, query, 1).execute().body() }.getOrNull()
        callback.onResult(page?.list ?: emptyList(), null, page?.hasNextPage())
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SearchItem>) {
        val page = runCatching { api.searchWithDefaults(type, query, params.key).execute().body() }.getOrNull()
        callback.onResult(page?.list ?: emptyList(), page?.hasNextPage())
    }

    /**
     * Empty: paging only runs forward, because loadInitial passes null as the previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SearchItem>) {}

    class Factory(
        private val api: SearchApi,
        private val type: String,
        private val query: String
    ) : DataSource.Factory<Int, SearchItem>() {
        override fun create(): DataSource<Int, SearchItem> = SearchDataSource(api, type, query)
    }
}
