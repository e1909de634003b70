/*
 * Covers several host names with one page scrape: matches checks the link against a fixed list
 * through containsAny, and extractLinks fetches the page and returns the first file value as a
 * single default source.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*

class StreamwishExtractor : Extractor {

    // Captures the text between the quotes after file: with no check on its form; find keeps only
    // the first occurrence.
    private val regex = Regex("file:\"([^\"]*)\"")

    override fun matches(link: String): Boolean {
        return link.containsAny(
            "streamwish.to",
            "streamwish.com",
            "sfastwish.com",
            "embedwish.com",
            "supervideo.tv",
            "oneupload.to",
            "wishembed.pro",
            "obeywish.com"
        )
    }

    override suspend fun extractLinks(context: Context, link: String): ExtractResult {
        val html = ExtractorHelper.fetchPage(link)
        val match = regex.find(html)
        val url = match?.destructured?.component1()

        if (url != null) {
            return ExtractResult(
                sources = listOf(
                    VideoSource(
                        label = "default",
                        file = url
                    )
                )
            )
        }

        return ExtractResult()
    }
}
