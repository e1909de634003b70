package app.extractor

import android.content.Context
import app.extractor.core.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

class UdropExtractor : Extractor {

    override fun matches(link: String) = link.containsAny("udrop.com")

    override suspend fun extractLinks(context: Context, link: String): ExtractResult {
        // The page is loaded on the main dispatcher with a 2000 ms argument, and this call blocks
        // until it returns.
        val html = runBlocking(Dispatchers.Main) {
            ExtractorHelper.loadPage(context, link, 2000L)
        }
        val document = Jsoup.parse(html)
        // Takes the first video element that has a src. A page without one throws here.
        val url = document.select("video[src]").first()!!.attr("src")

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
