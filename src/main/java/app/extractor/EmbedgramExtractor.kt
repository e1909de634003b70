/*
 * Reads every titled video source from an embedgram.com page, fetched directly with Jsoup, and
 * turns each into an MP4 source with an embedgram Referer.
 */
package app.extractor

import android.content.Context
import org.jsoup.Jsoup
import app.extractor.core.Extractor
import app.extractor.core.ExtractorUtils
import app.extractor.core.ExtractResult
import app.extractor.core.VideoSource

class EmbedgramExtractor : Extractor {
    override fun matches(link: String) = link.contains("embedgram.com")

    override suspend fun extractLinks(context: Context, link: String): ExtractResult = run {
        ExtractResult(
            Jsoup.connect(link).get().select("video source[title]").map {
                // A blank title falls back to default, and sources whose resolved URL ends in
                // info.mp4 are dropped after mapping.
                VideoSource(it.attr("title").takeIf(String::isNotBlank) ?: "default", ExtractorUtils.resolve(it.attr("src")), mapOf("Referer" to "https://embedgram.com"), type = "mp4")
            }.filterNot { it.url.endsWith("info.mp4") }
        )
    }
}
