package app.extractor

import android.content.Context
import html.Connector
import core.Extractor
import core.ExtractorUtils
import core.ExtractResult
import core.VideoSource

class EmbedgramExtractor : Extractor {
    override fun matches(link: String) = link.contains("embedgram.com")

    override suspend fun extractLinks(context: Context, link: String): ExtractResult = run {
        ExtractResult(
            Connector.connect(link).get().select("video source[title]").map {
                VideoSource(it.attr("title").takeIf(String::isNotBlank) ?: "default", ExtractorUtils.resolve(it.attr("src")), mapOf("Referer" to "https://embedgram.com"), type = "mp4")
            }.filterNot { it.url.endsWith("info.mp4") }
        )
    }
}
