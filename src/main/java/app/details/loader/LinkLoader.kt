/*
 * Downloads an item's sources JSON from Firebase Storage into a temp file and turns the outcome
 * into snackbar feedback. load shows a loading snackbar, creates the file on the IO dispatcher,
 * then passes the download task's completion, with that snackbar and file, to
 * TaskCompleteListener. ResultHandler.run reads the finished task: on failure it rewrites the
 * message and keeps the snackbar up. On success it parses the file into a SourceListParser stored
 * on the activity's view model, then either opens the source chooser or shows a message for 1.5
 * seconds before dismissing. The temp file is deleted on every path through run.
 */
package app.details.loader

import listeners.SnackbarActionListener
import android.net.Uri
import android.view.ViewGroup
import app.media.SourceListParser
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.firebase.Firebase
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.storage
import com.syviro.king.ui.details.DetailsActivity
import app.ui.FragmentHost
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import listeners.TaskCompleteListener
import org.json.JSONException
import org.json.JSONObject

internal class LinkLoader(private val activity: DetailsActivity) {

    suspend fun load() {
        // Indefinite: the loading snackbar stays until the result handler changes or
        // dismisses it.
        val snackbar =
            Snackbar.make(activity.binding.container, "Cargando links...", Snackbar.LENGTH_INDEFINITE).apply {
                show()
            }
        val tempFile = withContext(Dispatchers.IO) {
            File.createTempFile("sources", "json")
        }
        // The object path is keyed by itemId, so itemId 42 reads SourcesM/42.json; load returns
        // once the listener is attached, before the download finishes.
        Firebase.storage.reference.child("SourcesM/${activity.itemId}.json")
            .getFile(Uri.fromFile(tempFile))
            .addOnCompleteListener(
                TaskCompleteListener(activity, snackbar, tempFile, 1)
            )
    }

    class ResultHandler(
        private val downloadTask: Task<FileDownloadTask.TaskSnapshot>,
        private val activity: DetailsActivity,
        private val snackbar: Snackbar,
        private val localFile: File
    ) {
        /**
         * Reads isSuccessful without awaiting the task, so it expects a task that has already
         * completed.
         */
        suspend fun run() {
            if (!downloadTask.isSuccessful) {
                localFile.delete()
                snackbar.run {
                    // -2 keeps the snackbar shown until it is dismissed
                    duration = Snackbar.LENGTH_INDEFINITE
                    ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout)
                        .messageView.text = "Contenido no agregado"
                    // This path returns without dismissing, so the snackbar stays until something
                    // else dismisses it.
                    addCallback(SnackbarActionListener(activity, 1))
                }
                return
            }
            try {
                // Runs on the main dispatcher because it reads the activity's title and intent
                // along with the file.
                val sourceListParser = withContext(Dispatchers.Main) {
                    val title = activity.itemTitle
                    val imageUrl = activity.intent.getStringExtra("image")
                        ?.replace(Regex("w\\d+_and_h\\d+_\\w+"), "w600_and_h900_bestv2")
                    SourceListParser(
                        JSONObject(localFile.readText()),
                        title,
                        imageUrl
                    )
                }
                // Stored even when the list is empty, so the view model always keeps the latest
                // parsed result.
                activity.viewModel.sources = sourceListParser
                if (sourceListParser.sources.isNotEmpty()) {
                    snackbar.dismiss()
                    // Returns early so dismiss() below is not called a second time.
                    showSourceChooser(FragmentHost(activity), activity::showSnackbar, sourceListParser)
                    return
                }
                ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout)
                    .messageView.text = "Archivo sin fuentes"
                // Holds the message on screen before the dismiss that follows the try block.
                delay(1500)
            } catch (e: JSONException) {
                ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout)
                    .messageView.text = "Error al leer fuentes"
                delay(1500)
            } catch (e: Exception) {
                ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout)
                    .messageView.text = "Error al obtener archivo"
                delay(1500)
            } finally {
                // The downloaded file is read once, whether or not it parses.
                localFile.delete()
            }
            // Reached only after the empty-list and error paths, after finally has deleted the
            // file.
            snackbar.dismiss()
        }
    }
}
