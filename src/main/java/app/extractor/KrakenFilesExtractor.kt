/*
 * Fetches the page and returns the src of its video source element with "https:" in front, so a
 * value like "//host/file.mp4" becomes an absolute URL.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*
import org.jsoup.Jsoup

class KrakenFilesExtractor : Extractor {
    override fun matches(link: String) = link.contains("krakenfiles.com")

    override suspend fun extractLinks(context: Context, url: String): ExtractResult {
        val video = Jsoup.connect(url).get().select("video source").attr("src")
        return ExtractResult(listOf(VideoSource(url = "https:$video", name = "default")))
    }
}
