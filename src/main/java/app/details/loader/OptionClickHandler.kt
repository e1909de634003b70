/*
 * Turns a chosen option label into an OptionSelectAction carrying the dialog, title, source,
 * callback, image and host. It hands that action to AdManager.showOrRun together with the host
 * activity and a false flag.
 */
package app.details.loader

import app.main.AdManager
import com.afollestad.materialdialogs.MaterialDialog
import app.extractor.core.VideoSource
import app.ui.FragmentHost

class OptionClickHandler(
    private val host: FragmentHost,
    private val dialog: MaterialDialog,
    private val title: String,
    private val source: VideoSource,
    private val onDone: () -> Unit,
    private val imageUrl: String?
) : (String) -> Unit {
    override operator fun invoke(action: String) {
        AdManager.showOrRun(
            host.activity,
            false,
            OptionSelectAction(action, dialog, title, source, onDone, imageUrl, host)
        )
    }
}
