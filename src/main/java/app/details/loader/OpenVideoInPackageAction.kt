/*
 * Dialog click handler that marks the package as opened in the default preferences, then sends the
 * source URL typed as mp4 to that one package and calls onDone.
 */
package app.details.loader

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import app.extractor.core.VideoSource
import androidx.preference.PreferenceManager
import urls.prepareUrl

class OpenVideoInPackageAction(
    private val dialog: MaterialDialog,
    private val packageName: String,
    private val onDone: () -> Unit,
    private val source: VideoSource
) : (MaterialDialog) -> Unit {
    override operator fun invoke(it: MaterialDialog) {
        // This flag is what lets StoragePermissionCheckAction skip its prompt on later downloads.
        PreferenceManager.getDefaultSharedPreferences(dialog.context).edit().putBoolean(packageName, true).apply()
        val context = dialog.context
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(source.url.prepareUrl()), "video/mp4")
        intent.setPackage(packageName)
        context.startActivity(intent)
        onDone()
    }
}
