/*
 * Starts a download in an external app, but first asks the user to open that app once so it can
 * get storage permission. Whether that happened is read as a boolean keyed by the package name in
 * the default preferences, defaulting to false. While it is unset, a dialog offers to start right
 * away through OpenVideoInPackageAction or to open the app through OpenAppAfterPrefAction, and
 * both of these set the flag. Once it is set, the video is sent straight to the package and onDone
 * runs.
 */
package app.details.loader

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import app.extractor.core.VideoSource
import androidx.preference.PreferenceManager
import app.ui.FragmentHost
import com.syviro.king.R
import urls.prepareUrl

class StoragePermissionCheckAction(
    private val host: FragmentHost,
    private val source: VideoSource,
    private val packageName: String,
    private val onDone: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        val activity = host.activity
        // The flag under the package name is set once the app was opened from here
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(packageName, false)) {
            MaterialDialog(activity).apply {
                lifecycleOwner(host.lifecycleOwner)
                message(text = "Abre por lo menos una vez esta app para otorgar permisos de almacenamiento, antes de empezar una descarga")
                // Both buttons receive this dialog itself, so their handlers can read its context
                // and write the flag.
                positiveButton(
                    text = "Comenzar", click =
                    OpenVideoInPackageAction(
                        this,
                        packageName,
                        onDone, source
                    )
                )
                negativeButton(
                    text = "Abrir app",
                    click =
                    OpenAppAfterPrefAction(
                        host,
                        source,
                        this,
                        packageName,
                        onDone
                    )
                )
                // Both action buttons are recolored to the same accent color after they are
                // configured.
                getActionButton(WhichButton.POSITIVE).updateTextColor(
                    ContextCompat.getColor(
                        this@apply.context, R.color.button_accent
                    )
                )
                getActionButton(WhichButton.NEGATIVE).updateTextColor(
                    ContextCompat.getColor(
                        this@apply.context, R.color.button_accent
                    )
                )
            }.show()
        } else {
            // No dialog on this path: the intent is limited to the package, so startActivity
            // throws if that package can't handle it.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(source.url.prepareUrl()), "video/mp4")
            intent.setPackage(packageName)
            activity.startActivity(intent)
            onDone()
        }
    }
}
