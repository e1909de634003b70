/*
 * Makes no network call: the last path segment of the link is Base64-decoded, and the decoded text
 * is returned as the single video URL, named default.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*
import android.util.Base64

class HydraVenomExtractor : Extractor {
    override fun matches(link: String) = link.contains("hydravenom.com/video/")

    override suspend fun extractLinks(context: Context, url: String): ExtractResult {
        val encoded = url.substringAfterLast("/")
        val decoded = Base64.decode(encoded, Base64.DEFAULT).decodeToString()
        return ExtractResult(listOf(VideoSource(url = decoded, name = "default")))
    }
}
