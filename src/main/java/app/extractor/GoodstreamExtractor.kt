/*
 * Unpacks the page script at the link and returns the first quoted value after "file: " as the
 * single source, named default.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*

class GoodstreamExtractor : Extractor {
    override fun matches(link: String) = link.contains("goodstream.uno")

    override suspend fun extractLinks(context: Context, url: String): ExtractResult {
        val unpacked = Unpacker.unpack(url)
        val videoUrl = Regex("file: \"([^\"]*)\"").find(unpacked)?.destructured?.toList()?.get(0)
        return ExtractResult(listOf(VideoSource(url = videoUrl!!, name = "default")))
    }
}
