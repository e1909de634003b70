/*
 * Loads a series' seasons from Firebase Storage as a cold Flow and keeps the result for the season
 * pages. Each collection downloads a fresh copy of the file and parses it into SeasonChapters on
 * the IO dispatcher.
 */
package chapters

import android.net.Uri
import androidx.lifecycle.ViewModel
import app.media.SeasonChapters
import com.google.firebase.Firebase
import com.google.firebase.storage.storage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ChaptersViewModel : ViewModel() {

    /** The last loaded seasons; the season pages read their chapters from here. */
    var seasonChapters: SeasonChapters? = null

    /**
     * Downloads the series' sources file (SourcesN for type 2, else SourcesT) and emits its
     * seasons; a missing or unreadable file calls onError and emits null.
     */
    fun loadChapters(
        id: String,
        name: String,
        image: String?,
        type: Int,
        onError: () -> Unit
    ): Flow<SeasonChapters?> = flow {
        val folder = if (type == 2) "SourcesN" else "SourcesT"
        val chapters = try {
            withContext(Dispatchers.IO) {
                // The download goes to a temp file, which is read back as text once await returns.
                val file = File.createTempFile("chapters", "json")
                Firebase.storage.reference.child("$folder/$id.json").getFile(Uri.fromFile(file)).await()
                SeasonChapters(id, name, image, JSONObject(file.readText())).also { file.delete() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Stored before emitting, so collectors already see the new value here; a failure sets it
        // to null.
        seasonChapters = chapters
        // onError runs in the collector's context, before null is emitted.
        if (chapters == null) onError()
        emit(chapters)
    }
}
