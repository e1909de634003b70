/*
 * Builds DownloadItem rows from the video files in the app's external Download folder, sorts them
 * by name and submits them to the fragment's adapter.
 */
package downloads

import android.net.Uri
import android.os.Environment
import android.text.format.Formatter
import app.downloads.DownloadItem
import com.syviro.king.ui.downloads.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Lists the downloaded videos (the app's external Download folder) into the fragment's list. */
class DownloadsLoader(private val fragment: DownloadsFragment) {

    /** Reads the folder on the caller's (IO) thread and hands the rows over on the main thread. */
    suspend fun load() {
        val context = fragment.requireContext()
        // A null folder or a failed listing both become an empty list. Only files whose lowercased
        // extension is in VIDEO_EXTENSIONS pass: Show.MKV counts, notes.txt does not.
        val items = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?.listFiles { file -> file.isFile && file.extension.lowercase() in VIDEO_EXTENSIONS }
            .orEmpty()
            .sortedBy { it.name }
            .map { file ->
                val uri = Uri.fromFile(file)
                DownloadItem(
                    uri,
                    file.nameWithoutExtension,
                    Formatter.formatShortFileSize(context, file.length()),
                    DownloadItem.Meta(uri)
                )
            }
        // submitList must run on the main thread; the rows are all built before the switch.
        withContext(Dispatchers.Main) {
            fragment.adapter.submitList(items)
        }
    }

    companion object {
        private val VIDEO_EXTENSIONS = setOf("mp4", "mkv", "webm", "3gp")
    }
}
