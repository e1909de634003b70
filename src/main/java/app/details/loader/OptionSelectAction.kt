/*
 * Maps an option label from the options dialog to the action that carries it out. The play, cast
 * and smart-TV labels first check whether their target package is installed and otherwise open its
 * store page. Play also honors the use_rec_player preference, and download goes to
 * DownloadOptionsAction's bottom sheet. When an action is chosen, the dialog is dismissed first
 * and then the action runs.
 */
package app.details.loader

import com.syviro.king.CustomApplication
import com.afollestad.materialdialogs.MaterialDialog
import app.extractor.core.VideoSource
import androidx.preference.PreferenceManager
import app.ui.FragmentHost

class OptionSelectAction(
    private val action: String,
    private val dialog: MaterialDialog,
    private val title: String,
    private val source: VideoSource,
    private val onDone: () -> Unit,
    private val imageUrl: String?,
    private val host: FragmentHost
) : () -> Unit {
    override operator fun invoke() {
        // A missing target app opens its store page and leaves the dialog open
        val runnable: (() -> Unit)? = when (action) {
            "Reproducir" -> {
                dialog.context.let {
                    // The preference defaults to true, so the dedicated player is used unless the
                    // user turned it off; when it is off, the Context constructor of
                    // DownloadOptionsAction opens a plain player chooser.
                    if (!PreferenceManager.getDefaultSharedPreferences(CustomApplication.AppContextProvider.get())
                            .getBoolean("use_rec_player", true)
                    )
                        DownloadOptionsAction(it, onDone, source, title)
                    else if (isPackageInstalled(it, "com.dgdev.dgplayer"))
                        DgPlayerLaunchAction(it, onDone, source, title)
                    else {
                        openInPlayStore(it, "com.dgdev.dgplayer")
                        null
                    }
                }
            }
            "Enviar a Chromecast" -> {
                dialog.context.let {
                    if (isPackageInstalled(it, "com.venom.titancast"))
                        CastToTitanAction(
                            it,
                            onDone,
                            source,
                            title,
                            imageUrl
                        )
                    else {
                        openInPlayStore(it, "com.venom.titancast")
                        null
                    }
                }
            }
            "Enviar a Smart TV" -> {
                // This branch uses the host activity rather than the dialog context, for both the
                // install check and the store page.
                host.activity.let { activity ->
                    if (isPackageInstalled(
                            activity,
                            "com.instantbits.cast.webvideo"
                        )
                    )
                        OpenInCastAppAction(activity, onDone, source)
                    else {
                        openInPlayStore(
                            activity,
                            "com.instantbits.cast.webvideo"
                        )
                        null
                    }
                }
            }
            "Descargar" -> DownloadOptionsAction(host, source, title, onDone)
            else -> NoOpAction2.NO_OP_ACTION
        }
        runnable?.let {
            try {
                // Dismiss failures are printed and swallowed so that the chosen action still runs.
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.invoke()
        }
    }
}
