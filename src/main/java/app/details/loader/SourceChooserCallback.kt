/*
 * Handles a pick in the source chooser. Once AdManager has shown or skipped its ad, the source
 * opens in the in-app browser when its name marks it as browser-only; otherwise LinkResolveAction
 * resolves it in the owner's lifecycle scope. Both paths carry callbackItem and listener.
 */
package app.details.loader

import extensions.cleanLink
import androidx.lifecycle.lifecycleScope
import app.ui.FragmentHost
import app.main.AdManager
import app.media.Chapter
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callbacks.CallbackItem

/** Source chooser callback — opens in embed browser or launches LinkResolveAction. */
class SourceChooserCallback(
    private val ownerWrapper: FragmentHost,
    private val dialog: MaterialDialog,
    private val sourceInfo: Chapter,
    private val callbackItem: CallbackItem,
    private val listener: ListenerCallback
) : (MaterialDialog, Int, CharSequence) -> Unit {
    /**
     * index must be a valid position in sourceInfo.sources, so the chooser list has to follow that
     * order. Context comes from the constructor dialog, not from the first parameter.
     */
    override fun invoke(which: MaterialDialog, index: Int, name: CharSequence) {
        val act = ownerWrapper.activity
        // The selection runs only after the ad is shown or skipped.
        AdManager.showOrRun(act, false) {
            // Tests the name shown in the list, not sources[index].name; the two agree only while
            // the list is built from the source names in order.
            if (name.contains("(Navegador)")) {
                val context = dialog.context
                openEmbedBrowser(context, sourceInfo.sources[index].url, callbackItem)
            } else {
                val subtitle = sourceInfo.label()
                val iconUrl = sourceInfo.image?.cleanLink()
                val scope = ownerWrapper.owner.lifecycleScope
                // As in SingleSourceHandler, this runs on Main and is cancelled together with the
                // owner's lifecycle.
                scope.launch(
                    Dispatchers.Main,
                    block = LinkResolveAction(listener, sourceInfo.sources[index].url, ownerWrapper, subtitle, iconUrl, callbackItem)
                )
            }
        }
    }
}
