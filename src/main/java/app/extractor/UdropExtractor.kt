package app.extractor

import android.content.Context
import app.extractor.core.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class UdropExtractor : Extractor {

    override fun matches(link: String) = link.containsAny("udrop.com")

    override suspend fun extractLinks(context: Context, link: String): ExtractResult {
        // The page is loaded on the main dispatcher with a 2000 ms argument; this call suspends
        // until it returns.
        val html = withContext(Dispatchers.Main) {
            ExtractorHelper.loadPage(context, link, 2000L)
        }
        val document = Jsoup.parse(html)
        // Takes the first video element that has a src. A page without one gives the empty result.
        val url = document.select("video[src]").first()?.attr("src") ?: return ExtractResult()

        val videos = listOf(
            VideoSource(
                label = "default",
                file = url
            )
        )

        return ExtractResult(
            sources = videos
        )
    }
}
