/*
 * Turns changes to the favourites collection into a bare change signal for a channel flow, so
 * consumers must read the data again themselves.
 */
package migration

import app.migration.FavoritesRepository
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Body of FavsFragment's channelFlow: sends Unit for the first snapshot of the stored favourites
 * and for every change after it, until the flow is closed. [arity] is the lambda's, unused.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
suspend fun ProducerScope<Unit>.FavoritesFlowBody(arity: Int) {
    // trySend drops a signal rather than suspending when the channel cannot take it, so the
    // listener never blocks.
    val registration = Firebase.firestore.collection(FavoritesRepository.favorites)
        .addSnapshotListener { _, _ -> trySend(Unit) }
    awaitClose { registration.remove() }
}
