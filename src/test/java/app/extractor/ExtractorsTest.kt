/*
 * Runs every supported extractor end to end. The local test server serves each host's pages, and a
 * shadowed WebView feeds page HTML back to the scripts the extractors evaluate. Each case maps a
 * link to its stream urls joined by spaces, to failed, or to null.
 */
package app.extractor

import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import app.extractor.core.ExtractResult
import knf.work.tools.decoder.WebJS
import knf.work.tools.decoder.hackveneno.Decoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import testing.TestWeb
import java.time.Duration

/** Decoder runs the extractor of a link, which turns the host's page (local server) into its streams. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ExtractorsTest.LoadedWebView::class])
class ExtractorsTest {
    /** A WebView whose page has loaded: a script's call to the page's JavaScript interface gets the page. */
    @Implements(WebView::class)
    class LoadedWebView : ShadowWebView() {
        /**
         * Ignores both the script and its callback; instead it fetches the last loaded url with
         * Jsoup and pushes the page's full HTML into the myInterface bridge.
         */
        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) =
            (getJavascriptInterface("myInterface") as WebJS.JSInterface).returnResult(Jsoup.connect(lastLoadedUrl).get().outerHtml())
    }

    /**
     * Starts the local server that serves every case's pages.
     */
    @Before
    fun startWeb() = TestWeb.start()

    /** The stream urls the app gets for [url], "failed" for a broken link, null when no extractor takes it. */
    private fun decode(url: String): String? {
        // Written on the IO thread and read here once the job completes or the wait times out.
        var result: ExtractResult? = null
        // Decoding runs on an IO coroutine, which leaves this thread free to advance the paused
        // main looper that WebView-based extractors depend on.
        val job = CoroutineScope(Dispatchers.IO).launch { result = Decoder.decode(RuntimeEnvironment.getApplication(), url) }
        val end = System.currentTimeMillis() + 10_000
        // Each pass advances the main looper by 100 ms of fake time and sleeps 5 ms of real time.
        // A timeout after 10 s leaves result null, which reads the same as a link no extractor
        // takes.
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        // When ok is false the result is failed; otherwise the sources are joined by single spaces
        // in their order.
        return result?.run { if (ok) sources.joinToString(" ") { it.url } else "failed" }
    }

    @Test
    fun eachExtractorTurnsItsPageIntoStreams() {
        // Links ending in gone are served as broken and must give failed, and the last link
        // matches no extractor.
        val cases = mapOf(
            "https://aparat.cam/j10" to "https://aparat.cam/n.mp4 https://aparat.cam/l.mp4",
            "https://cyberfile.me/j10" to "https://cyberfile.me/c.mp4",
            "https://dood.pm/e/j10" to "https://dood.pm/d.mp4",
            "https://drive.google.com/file/d/0123456789abcdefghijklmnop/view" to "https://drive.google.com/v.mp4&?/T",
            "https://embedgram.com/j10" to "https://embedgram.com/g.mp4",
            "https://evoload.io/j10" to "https://evoload.io/e.mp4",
            "https://fembed.com/v/j10" to "https://fembed.com/f.mp4",
            "https://filelions.to/j10" to "https://filelions.to/l.m3u8",
            "https://gounlimited.to/j10" to "https://gounlimited.to/u.mp4",
            "https://goodstream.uno/j10" to "https://goodstream.uno/s.m3u8",
            "https://hexupload.net/j10" to "https://hexupload.net/h.mp4",
            "https://hydravenom.com/video/aHR0cHM6Ly9oeWRyYXZlbm9tLmNvbS92Lm1wNA==" to "https://hydravenom.com/v.mp4",
            "https://jawcloud.co/j10" to "https://jawcloud.co/j.mp4",
            "https://krakenfiles.com/j10" to "https://krakenfiles.com/k.mp4",
            "https://embed.mystream.to/j10" to "https://embed.mystream.to/1.mp4 https://embed.mystream.to/2.mp4",
            "https://streamhub.to/j10" to "https://streamhub.to/h.m3u8",
            "https://streamlare.com/e/j10" to "https://streamlare.com/r.mp4",
            "https://streamwish.to/j10" to "https://streamwish.to/w.m3u8",
            "https://udrop.com/j10" to "https://udrop.com/d.mp4",
            "https://upstream.to/embed-j10.html" to "https://s1.upstream.to/p.mp4",
            "https://userscloud.com/j10" to "https://userscloud.com/c.mp4",
            "https://userscloud.com/gone" to "failed",
            "https://streamhide.com/j10" to "https://streamhide.com/v.m3u8",
            "https://videos.sh/j10" to "https://s1.videos.sh/s.mp4",
            "https://vkcache.com/j10.mp4" to "https://vkcache.com/j10.mp4",
            "https://vkcache.com/gone.mp4" to "failed",
            "https://example.org/j10" to null
        )
        // Comparing whole maps reports every failing link at once instead of stopping at the
        // first.
        assertEquals(cases, cases.mapValues { decode(it.key) })
    }
}
