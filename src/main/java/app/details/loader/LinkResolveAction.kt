/*
 * Resolves a link into playable qualities inside a suspend call and routes the user on from there.
 * An indefinite snackbar is shown while Decoder.decode runs with the application context, and it
 * is dismissed when the call returns. A null result opens the link through openEmbedBrowser, and a
 * result that is not ok offers to report it through SendReportAction. A result that is ok goes to
 * showOptionsDialog, either directly or after a quality picker.
 */
package app.details.loader

import android.util.Log
import app.helpers.AppHelpers
import com.google.android.material.snackbar.Snackbar
import com.syviro.king.CustomApplication
import com.afollestad.materialdialogs.MaterialDialog
import knf.work.tools.decoder.hackveneno.Decoder
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import app.ui.FragmentHost
import kotlinx.coroutines.CoroutineScope

class LinkResolveAction(
    private val snackbarFactory: (String, Int) -> Snackbar,
    private val url: String,
    private val host: FragmentHost,
    private val videoTitle: String,
    private val referrer: String?,
    private val onDone: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val snackbar = snackbarFactory("Obteniendo calidades...", Snackbar.LENGTH_INDEFINITE)
        Log.e("Request", url)
        val result = Decoder.decode(
            CustomApplication.AppContextProvider.get(),
            url
        )
        Log.e("Result", result.toString())
        // Dismissed only after decode returns, so the snackbar covers the whole wait.
        snackbar.dismiss()
        val activity = host.activity
        val owner = host.lifecycleOwner
        // Null and not-ok are separate cases: null falls through to openEmbedBrowser, while a
        // not-ok result leads to the broken-link dialog.
        if (result != null) {
            if (result.ok) {
                // A single quality skips the selection dialog
                if (result.sources.size == 1) showOptionsDialog(
                    host,
                    videoTitle,
                    referrer,
                    result.sources[0],
                    onDone
                ) else {
                    MaterialDialog(activity).apply {
                        lifecycleOwner(owner)
                        title(text = "Selecciona calidad")
                        // The labels come from mapping sources in order, so the clicked index i
                        // picks the matching entry; with qualities 720p and 1080p, choosing the
                        // second label passes sources[1].
                        AppHelpers.showSingleChoiceList(
                            this,
                            ArrayList(result.sources.map { it.quality })) { _, i, _ ->
                            showOptionsDialog(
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
            } else MaterialDialog(activity).apply {
                lifecycleOwner(owner)
                title(text = "Enlace dañado")
                message(text = "Parece que este enlace está dañado, ¿Desea reportarlo?")
                positiveButton(
                    text = "Reportar",
                    click = SendReportAction(host, url, videoTitle)
                )
                negativeButton(text = "cancelar")
            }.show()
        } else {
            openEmbedBrowser(activity, url, onDone)
        }
    }
}
