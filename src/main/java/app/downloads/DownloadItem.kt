/*
 * One row of the downloads list. DIFF_CALLBACK matches rows by file uri and redraws a row when any
 * field differs, the cached duration included.
 */
package app.downloads

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

/** One downloaded video: its file uri, name without extension, size text and cached duration. */
data class DownloadItem(
    val uri: Uri,
    val name: String,
    val details: String,
    val meta: Meta
) {
    /** The file uri again, with the duration text once it was read ("" until then). */
    data class Meta(val uri: Uri, var duration: String = "")

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DownloadItem>() {
            override fun areItemsTheSame(oldItem: DownloadItem, newItem: DownloadItem) = oldItem.uri == newItem.uri
            override fun areContentsTheSame(oldItem: DownloadItem, newItem: DownloadItem) = oldItem == newItem
        }
    }
}
