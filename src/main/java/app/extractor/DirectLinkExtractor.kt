/*
 * Treats a link that already points at a video file as its own single source, and flags the result
 * by whether a redirect-following request to it answers with status 200.
 */
package app.extractor

import android.content.Context
import org.jsoup.Jsoup
import app.extractor.core.Extractor
import app.extractor.core.ExtractResult
import app.extractor.core.VideoSource

class DirectLinkExtractor : Extractor {
    /**
     * mp4upload.com and streamtape links never match, even with .mp4 or .mkv in them.
     */
    override fun matches(link: String) =
        (link.contains(".mp4") || link.contains(".mkv") || link.contains("vkcache.com"))
            && !link.contains("mp4upload.com")
            && !link.contains("streamtape")

    override suspend fun extractLinks(context: Context, link: String) = ExtractResult(
        listOf(VideoSource("none", link)),
        Jsoup.connect(link).also {
            it.followRedirects(true)
            // Without this, Jsoup rejects non-HTML responses such as video files before the status
            // is read.
            it.ignoreContentType(true)
        }.execute().statusCode().toString().run(fun (code: String): Boolean = code == "200")
    )
}
