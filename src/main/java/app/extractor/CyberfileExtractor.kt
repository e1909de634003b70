/*
 * Fetches a cyberfile.me page through ExtractorHelper with a 3000 ms argument and returns the src
 * of its video source element as the single default source, or an empty result when that src is
 * blank.
 */
package app.extractor

import android.content.Context
import org.jsoup.Jsoup
import app.extractor.core.Extractor
import app.extractor.core.ExtractorHelper
import app.extractor.core.ExtractResult
import app.extractor.core.VideoSource

class CyberfileExtractor : Extractor {
    override fun matches(link: String) =
        listOf("cyberfile.me").any(link::contains)

    override suspend fun extractLinks(context: Context, link: String): ExtractResult = run {
        Jsoup.parse(ExtractorHelper.fetch(context, link, 3000L)).select("video source")
            .attr("src").takeUnless { it.isNullOrBlank() }
            ?.let { ExtractResult(listOf(VideoSource("default", it))) } ?: ExtractResult()
    }
}
