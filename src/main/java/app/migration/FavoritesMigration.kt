/*
 * Reads every local favorite and chapter, then writes them all to Firestore in a single batch. The
 * batch is committed before the preference flag is written.
 */
package app.migration

import androidx.preference.PreferenceManager
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.syviro.king.MainActivity
import com.syviro.king.database.DB
import kotlinx.coroutines.tasks.await

// Copies the local favorites and chapters to Firestore in one batch, then marks the migration as done.
suspend fun migrate(activity: MainActivity) {
    DB.initialize(activity)
    val favoriteAll = DB.INSTANCE.favItemDao().getAllFavorites()
    val stageAll = DB.INSTANCE.chapterDao().getAllChapters()
    Firebase.firestore.batch().apply {
        // Each favorite's document ID is its link's hashCode. The same link always maps to the
        // same document, so a rerun overwrites instead of duplicating.
        favoriteAll.forEach { favitem ->
            set(Firebase.firestore.document("${FavoritesRepository.favorites}/${favitem.link.hashCode()}"), favitem)
        }
        stageAll.forEach { chapter ->
            set(Firebase.firestore.document("${FavoritesRepository.stage}/${chapter.id}"), chapter)
        }
    }.commit().await()
    // The flag is only written after the commit completes. If the commit throws, it stays unset.
    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("first_migrate", true).apply()
}
