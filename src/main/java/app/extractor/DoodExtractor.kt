/*
 * Loads a dood.pm or ds2video.com page through ExtractorHelper on the main dispatcher and returns
 * the src of its first video element as one source, or an empty result when no video element
 * exists.
 */
package app.extractor

import android.content.Context
import org.jsoup.Jsoup
import app.extractor.core.Extractor
import app.extractor.core.ExtractorHelper
import app.extractor.core.ExtractorUtils
import app.extractor.core.ExtractResult
import app.extractor.core.VideoSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoodExtractor : Extractor {
    override fun matches(link: String) = ExtractorUtils.matchesAny(link, "dood.pm", "ds2video.com")

    override suspend fun extractLinks(context: Context, link: String): ExtractResult = run {
        Jsoup.parse(withContext(Dispatchers.Main) { ExtractorHelper.fetch(context, link, 1000L) })
            .select("video").first()?.attr("src")?.run {
                // A Referer and a Range header starting at byte 0 go with the URL; an empty src
                // attribute still produces a source.
                ExtractResult(listOf(VideoSource("default", this, mapOf("Referer" to "https://dood.pm/", "Range" to "bytes=0-"))))
            } ?: ExtractResult() // a page without a video element
    }
}
