/*
 * The action run after the ad for a one-source chapter. A browser-only source opens in the in-app
 * browser, and any other is resolved by LinkResolveAction in the owner's lifecycle scope.
 */
package app.details.loader

import extensions.cleanLink
import androidx.lifecycle.lifecycleScope
import app.ui.FragmentHost
import app.media.Chapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callbacks.CallbackItem

/** Single-stream handler — opens in embed browser or launches LinkResolveAction. */
class SingleSourceHandler(
    private val sourceInfo: Chapter,
    private val ownerWrapper: FragmentHost,
    private val callbackItem: CallbackItem,
    private val listener: ListenerCallback
) : () -> Unit {
    /**
     * Assumes at least one source. An empty list throws IndexOutOfBoundsException at sources[0].
     */
    override fun invoke() {
        // A "(Navegador)" source goes to the in-app browser, which calls callbackItem only after a
        // successful launch.
        if (sourceInfo.sources[0].name.contains("(Navegador)")) {
            openEmbedBrowser(ownerWrapper.activity, sourceInfo.sources[0].url, callbackItem)
        } else {
            val subtitle = sourceInfo.label()
            // A chapter without an image gives a null icon.
            val iconUrl = sourceInfo.image?.cleanLink()
            val scope = ownerWrapper.owner.lifecycleScope
            // Launched on Main in the owner's lifecycleScope, so the resolution is cancelled when
            // the owner is destroyed.
            scope.launch(
                Dispatchers.Main,
                block = LinkResolveAction(listener, sourceInfo.sources[0].url, ownerWrapper, subtitle, iconUrl, callbackItem)
            )
        }
    }
}
