/*
 * Creates a JavaScript-enabled WebView whose page script can send a string back to a settable
 * Kotlin callback.
 */
package knf.work.tools.decoder

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep

class WebJS(context: Context) {

    var listener: ((String) -> Unit)? = null

    val webView = WebView(context)

    init {
        webView.settings.javaScriptEnabled = true
        // The listener is looked up on each call. A result arriving while it is null is dropped.
        webView.addJavascriptInterface(JSInterface {
            listener?.invoke(it)
        }, "myInterface")
    }

    @Keep
    class JSInterface(private val callback: (String) -> Unit) {
        @JavascriptInterface
        fun returnResult(result: String) {
            callback(result)
        }
    }

}
