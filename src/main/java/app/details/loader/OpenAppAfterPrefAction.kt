/*
 * Dialog click handler that stores a true flag under the package name in the default preferences
 * and calls createDownloadHandler with the same host, source, package and onDone. It then starts
 * the package's launch activity, and when no launch intent exists nothing is started.
 */
package app.details.loader

import com.afollestad.materialdialogs.MaterialDialog
import app.extractor.core.VideoSource
import androidx.preference.PreferenceManager
import app.ui.FragmentHost

class OpenAppAfterPrefAction(
    private val host: FragmentHost,
    private val source: VideoSource,
    private val dialog: MaterialDialog,
    private val packageName: String,
    private val onDone: () -> Unit
) : (MaterialDialog) -> Unit {
    override operator fun invoke(it: MaterialDialog) {
         PreferenceManager.getDefaultSharedPreferences(dialog.context).edit().putBoolean(packageName, true).apply()
         createDownloadHandler(host, source,packageName,onDone)
         dialog.context.packageManager.getLaunchIntentForPackage(
             packageName
         )?.let {
             dialog.context.startActivity(it)
         }
    }
}
