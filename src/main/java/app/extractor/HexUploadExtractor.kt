/*
 * Loads the page through Unpacker.getHtml with a 1000 ms argument and takes the src of its video
 * element. It then requests that address with the page as Referer and returns the redirect target
 * from the Location header as the single source.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*
import org.jsoup.Jsoup

class HexUploadExtractor : Extractor {
    override fun matches(link: String) = link.contains("hexupload.net")

    override suspend fun extractLinks(context: Context, url: String): ExtractResult {
        val html = Unpacker.getHtml(context, url, 1000L)
        val mediaUrl = Jsoup.parse(html).select("video").attr("src")
        // Redirects are not followed so the Location header carries the file address
        val response = Jsoup.connect(mediaUrl).apply {
            header("Referer", url)
            ignoreContentType(true)
            followRedirects(false)
        }.execute()
        return ExtractResult(listOf(VideoSource(url = response.header("Location")!!, name = "default")))
    }
}
