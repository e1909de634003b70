/*
 * Stores and looks up favourites under the current user's path in Firestore. Every call reads the
 * uid afresh, so the paths follow sign-in changes.
 */
package app.migration

import app.media.FavoriteItem
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.tasks.await

/**
 * The signed-in user's favourites in Firestore, one document per link (id: link.hashCode()).
 */
class FavoritesRepository {

    companion object {
        private val uid get() = FirebaseAuth.getInstance().currentUser?.uid

        /** Collection of the user's favourites. */
        val favorites get() = "users/$uid/favorites"

        /** Collection of the user's seen chapters. */
        val stage get() = "users/$uid/stage"

        /**
         * The document id is the link's hashCode, so adding an item with a stored link overwrites
         * that document instead of adding a second one.
         */
        private fun document(link: String) = Firebase.firestore.document("$favorites/${link.hashCode()}")

        /**
         * Suspends until Firestore answers; a failed read throws from await.
         */
        suspend fun isFavorite(link: String): Boolean = document(link).get().await().exists()

        suspend fun add(item: FavoriteItem) {
            document(item.link).set(item).await()
        }

        suspend fun remove(item: FavoriteItem) {
            document(item.link).delete().await()
        }
    }
}
