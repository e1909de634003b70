package app.extractor

import android.content.Context
import app.extractor.core.*

import org.jsoup.Jsoup

class UserscloudExtractor : Extractor {

    override fun matches(link: String): Boolean {
        return link.contains("userscloud.com")
    }

    override suspend fun extractLinks(context: Context, link: String): ExtractResult {
        val html = ExtractorHelper.loadPage(context, link, 2000L)

        val document = Jsoup.parse(html)

        // attr reads the first matching source element and gives an empty string when none
        // matches, which gives the empty result.
        val videoSrc = document.select("video source").attr("src")

        if (videoSrc.isBlank()) return ExtractResult()

        val source = VideoSource(
            label = "default",
            file = videoSrc
        )

        return ExtractResult(
            sources = listOf(source)
        )
    }
}
