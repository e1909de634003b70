/*
 * Holds one WebView under two names, root and webView; nothing here inflates it.
 */
package databinding

import android.webkit.WebView
import androidx.viewbinding.ViewBinding

/** Binding of embed_browser, whose root is the WebView itself. */
class EmbedBrowserBinding(private val rootView: WebView, val webView: WebView) : ViewBinding {
    override fun getRoot(): WebView = rootView
}
