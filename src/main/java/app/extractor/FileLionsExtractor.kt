/*
 * Handles several hosts with one page-scraping rule: it fetches the page with
 * ExtractorHelper.fetchPage and pulls the first file or src URL out of a sources array.
 */
package app.extractor

import android.content.Context
import app.extractor.core.Extractor
import app.extractor.core.ExtractorHelper
import app.extractor.core.ExtractorUtils
import app.extractor.core.ExtractResult
import app.extractor.core.VideoSource

class FileLionsExtractor : Extractor {
    override fun matches(link: String): Boolean = ExtractorUtils.matchesAny(
        link,
        "filelions.to",
        "dropload.io",
        "supervideo.tv",
        "streamvid.net",
        "filegram.to",
        "upload.do",
        "vidhidepro.com",
    )

    val sourcePattern = Regex("sources:.?\\[\\{(?:file|src):\"([^\"]+)\"\\}?")

    override suspend fun extractLinks(context: Context, link: String): ExtractResult = run {
        ExtractorHelper.fetchPage(link).let(sourcePattern::find)
            ?.destructured
            ?.component1()
            ?.let { url ->
                ExtractResult(listOf(VideoSource("default", url)))
            } ?: ExtractResult()
    }
}
