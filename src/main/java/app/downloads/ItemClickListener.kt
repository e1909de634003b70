/*
 * Opens a downloaded file in a video player the user picks, handing it over as a content uri with
 * a read grant.
 */
package app.downloads

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import java.io.File

/** Plays a downloaded file in a player the user picks. */
class ItemClickListener(
    private val adapter: FileListAdapter,
    private val item: DownloadItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = adapter.context
        // path!! throws NullPointerException for a uri without a path, and getUriForFile throws
        // IllegalArgumentException when the file lies outside the provider's configured paths.
        val uri = FileProvider.getUriForFile(context, "com.syviro.king.fileprovider", File(item.uri.path!!))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "video/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "Reproducir en"))
    }
}
