/*
 * Gets a page's HTML in two ways. fetch renders the page in a WebView on the main thread so its
 * scripts run first, while fetchPage blocks while Jsoup downloads the raw body. The loadPage
 * overloads forward to them.
 */
package app.extractor.core

import android.content.Context
import knf.work.tools.decoder.WebJS
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jsoup.Jsoup

object ExtractorHelper {

    /**
     * Loads [link] in a [WebJS] WebView and, after [ms], asks the page for its HTML through the
     * JavaScript interface. Throws when the page does not answer within another [ms].
     */
    suspend fun fetch(ctx: Context, link: String, ms: Long): String = withContext(Dispatchers.Main) {
        val web = WebJS(ctx)
        val html = CompletableDeferred<String>()
        web.listener = { html.complete(it) }
        web.webView.loadUrl(link)
        // The page gets ms to load before it is asked for its HTML, and the answer gets ms again,
        // so ms = 5000 means up to about 10 s in all.
        delay(ms)
        web.webView.evaluateJavascript("myInterface.returnResult(document.documentElement.outerHTML)", null)
        val page = withTimeoutOrNull(ms) { html.await() }
        // Clearing the listener before destroy keeps a late answer from reaching the deferred.
        web.listener = null
        web.webView.destroy()
        page ?: throw IllegalStateException("No HTML from $link")
    }

    suspend fun loadPage(ctx: Context, link: String, ms: Long): String = fetch(ctx, link, ms)

    /** The page body over HTTP. */
    fun fetchPage(link: String): String = Jsoup.connect(link).ignoreContentType(true).execute().body()

    fun loadPage(link: String): String = fetchPage(link)
}
