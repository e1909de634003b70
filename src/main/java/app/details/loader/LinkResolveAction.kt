package app.details.loader

import android.util.Log
import app.helpers.AppHelpers
import com.google.android.material.snackbar.Snackbar
import com.syviro.king.CustomApplication
import dialogs.AlertDialogBuilder
import knf.work.tools.decoder.hackveneno.Decoder
import lifecycle.attach
import screen.FragmentHost

/**
 * Resolves a link into its qualities, then routes to the download options, a quality picker, a
 * broken-link report prompt or the embedded browser.
 */
class LinkResolveAction(
    private val snackbarFactory: (String, Int) -> Snackbar,
    private val url: String,
    private val host: FragmentHost,
    private val videoTitle: String,
    private val referrer: String,
    private val onDone: () -> Unit
) {
    /**
     * The indefinite snackbar stays up while decode suspends and is dismissed before any dialog or
     * browser opens.
     */
    suspend operator fun invoke() {
        val snackbar = snackbarFactory("Obteniendo calidades...", Snackbar.LENGTH_INDEFINITE)
        Log.e("Request", url)
        val result = Decoder.decode(
            CustomApplication.AppContextProvider.get(),
            url
        )
        Log.e("Result", result.toString())
        snackbar.dismiss()
        val activity = host.activity
        val owner = host.lifecycleOwner
        // A null result means no decode was possible, so the raw url opens in the embedded
        // browser; a non-null result that is not ok counts as a broken link.
        if (result != null) {
            if (result.ok) {
                // A single quality skips the selection dialog
                if (result.sources.size == 1) DownloadActions.showOptionsDialog(
                    host,
                    videoTitle,
                    referrer,
                    result.sources[0],
                    onDone
                ) else {
                    AlertDialogBuilder(activity).apply {
                        attach(owner)
                        title("Selecciona calidad")
                        AppHelpers.showSingleChoiceList(
                            this,
                            result.sources.map { it.quality }) { _, i, _ ->
                            DownloadActions.showOptionsDialog(
                                host,
                                videoTitle,
                                referrer,
                                result.sources[i],
                                onDone
                            )
                        }
                        positiveButton(text = "Seleccionar")
                    }.show()
                }
            } else AlertDialogBuilder(activity).apply {
                attach(owner)
                title("Enlace dañado")
                message("Parece que este enlace está dañado, ¿Desea reportarlo?")
                positiveButton(
                    text = "Reportar",
                    click = SendReportAction(host, videoTitle, url)
                )
                negativeButton(text = "cancelar")
            }.show()
        } else {
            DownloadActions.openEmbedBrowser(activity, url, onDone)
        }
    }
}
