/*
 * Fetches an evoload page through ExtractorHelper on the main dispatcher and returns its video src
 * as one source, flagged by whether that src is non-blank.
 */
package app.extractor

import android.content.Context
import org.jsoup.Jsoup
import app.extractor.core.Extractor
import app.extractor.core.ExtractorHelper
import app.extractor.core.ExtractResult
import app.extractor.core.VideoSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EvoloadExtractor : Extractor {
    override fun matches(link: String) = link.contains("evoload.")

    override suspend fun extractLinks(context: Context, link: String): ExtractResult = try {
        // A null page becomes an exception so it ends in the same catch as any other failure,
        // which prints the trace and returns an empty result.
        Jsoup.parse(withContext(Dispatchers.Main) { ExtractorHelper.fetch(context, link, 1000L) } ?: throw IllegalStateException())
            .select("video").attr("src").run {
                ExtractResult(listOf(VideoSource("default", this)), this.isNotBlank())
            }
    } catch (er: Exception) {
        er.printStackTrace(); ExtractResult()
    }
}
