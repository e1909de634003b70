/*
 * Turns a download option label into an action, closes the dialog, then runs it. The two app
 * labels go through createDownloadHandler with a fixed package name. "Descarga directa" requests
 * write-storage permission and, in that callback, enqueues the item's cleaned URL with
 * DownloadManager. A null action leaves the dialog open and runs nothing.
 */
package app.details.loader

import android.app.DownloadManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.content.ContextCompat
import extensions.cleanLink
import permissions.DownloadDialogRunner
import results.PermissionResult
import app.ui.FragmentHost
import app.extractor.core.VideoSource
import com.afollestad.materialdialogs.MaterialDialog

/** Dialog choice handler - dispatches download actions. */
class DownloadChoiceHandler(
    private val ownerWrapper: FragmentHost,
    private val item: VideoSource,
    private val dialog: MaterialDialog,
    private val fileName: String,
    private val onDone: () -> Unit
) : (String) -> Unit {
    override fun invoke(option: String) {
        // Labels must match the dialog text exactly. Any other text maps to EmptyCallback, which
        // still closes the dialog.
        val action = when (option) {
            "1DM" -> createDownloadHandler(ownerWrapper, item, "idm.internet.download.manager", onDone)
            "ADM" -> createDownloadHandler(ownerWrapper, item, "com.dv.adm", onDone)
            "Descarga directa" -> {
                val act = ownerWrapper.activity
                // granted is read before the request, so it reflects the state at click time. It
                // only chooses between EmptyCallbackV2, which closes the dialog, and null, which
                // leaves it open.
                val granted = ContextCompat.checkSelfPermission(act, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                DownloadDialogRunner.requestPermissions(act, "android.permission.WRITE_EXTERNAL_STORAGE") { permissions: PermissionResult ->
                    if (permissions.permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        val downloadManager = ContextCompat.getSystemService(ownerWrapper.activity, DownloadManager::class.java)
                        if (downloadManager != null) {
                            // The file lands in the app's external Downloads directory as fileName
                            // plus ".mp4", so "Ep1" becomes "Ep1.mp4". fileName alone is the
                            // notification title.
                            val request = DownloadManager.Request(Uri.parse(item.url.cleanLink()))
                            request.setTitle(fileName)
                            request.setDescription("Descargando...")
                            request.setDestinationInExternalFilesDir(act, Environment.DIRECTORY_DOWNLOADS, "$fileName.mp4")
                            Log.e("Download", "On enqueue")
                            downloadManager.enqueue(request)
                            // onDone fires once the request is queued, not when the file finishes.
                            onDone()
                        }
                    }
                }
                if (granted) { EmptyCallbackV2 } else null
            }
            else -> EmptyCallback
        }
        if (action != null) {
            // A failed dismiss is printed and ignored, so the action still runs.
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            action.invoke()
        }
    }
}
