/*
 * Loads pages of list items for one genre id through GenreApi and attaches an image request to
 * each item before handing the page to Paging. Pages start at 1 and move forward only, until the
 * response's totalPages is reached. A bodiless response or any exception calls onError and returns
 * an Error result.
 */
package app.media

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.executor.GenreApi
import app.util.ImageUrlHelper
import com.syviro.king.CustomApplication
import com.syviro.king.sources.ListItemApi
import com.bumptech.glide.signature.ObjectKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GenrePagingSource(
    private val sources: GenreApi,
    private val id: String,
    private val onError: () -> Unit
) : PagingSource<Int, ListItemApi>() {

    /**
     * Because load never sets prevKey, the refresh key comes from nextKey - 1; on the last page
     * both keys are null, so the refresh key is null and load restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ListItemApi>): Int? {
        // The page that holds the anchor item, found from its neighbours' keys
        return state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { it.prevKey?.plus(1) ?: it.nextKey?.minus(1) }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemApi> {
        try {
            // A null key means the first load.
            val page = params.key ?: 1
            // execute() blocks, so the call runs on the IO dispatcher.
            val response = withContext(Dispatchers.IO) {
                sources.getGenreList(id, page, "es", "YOUR_API_KEY").execute()
            }
            response.body()?.let {
                val resultsWithImage = it.results
                for (resApi in resultsWithImage) {
                    // Each item's image request is keyed on its link, so image caching tells items
                    // apart by link.
                    resApi.imageRequest = (
                        ImageUrlHelper.imageRequest(
                            CustomApplication.appContext(),
                            ObjectKey(resApi.link),
                             ImageUrlHelper.imageUrl(resApi.imageSrc),
                            ImageUrlHelper.fromLink(resApi.link)
                        )
                    )
                }
                // With totalPages 3, page 2 gives nextKey 3, and page 3 gives null, which stops
                // further loads.
                val nextKey = if(page < it.totalPages) {
                    page + 1
                } else {
                    null
                }
                return LoadResult.Page(
                    data = resultsWithImage,
                    prevKey = null,
                    nextKey = nextKey,
                )
            }

            // A null body becomes an error carrying the error body text, or an empty message.
            // onError schedules the retry.
            onError()
            return LoadResult.Error(IllegalStateException(response.errorBody()?.string() ?: ""))
        } catch (exception: Exception) {
            // Network and parsing failures end the same way as a bodiless response.
            exception.printStackTrace()
            onError()
            return LoadResult.Error(exception)
        }
    }

}
