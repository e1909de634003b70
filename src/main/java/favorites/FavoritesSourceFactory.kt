/*
 * Provides a PagingSource factory that reads the current user's whole favourites collection in one
 * query.
 */
package favorites

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.media.FavoriteItem
import app.migration.FavoritesRepository
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.tasks.await

/**
 * Each call gives a new source holding all the stored favourites in one page.
 */
object FavoritesSourceFactory : () -> PagingSource<Int, FavoriteItem> {
    override fun invoke(): PagingSource<Int, FavoriteItem> = object : PagingSource<Int, FavoriteItem>() {
        // null means every refresh loads from the start, since there is only one page.
        override fun getRefreshKey(state: PagingState<Int, FavoriteItem>): Int? = null

        // No previous or next key, so paging stops after this single page; any exception becomes
        // LoadResult.Error.
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FavoriteItem> = try {
            val items = Firebase.firestore.collection(FavoritesRepository.favorites).get().await()
                .toObjects(FavoriteItem::class.java)
            LoadResult.Page(items, null, null)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
