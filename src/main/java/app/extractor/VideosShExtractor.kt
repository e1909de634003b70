/*
 * Fetches the link directly with Jsoup and returns the first file URL found inside a {file:"..."}
 * block on a numbered s-subdomain, labelled none and carrying a disabled header; no match gives
 * the empty result.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*

import kotlin.collections.mapOf
import org.jsoup.Jsoup

class VideosShExtractor : Extractor {

    override fun matches(link: String): Boolean {
        return link.contains("videos.sh")
    }

    override suspend fun extractLinks(context: Context, link: String): ExtractResult {
        // The space after the colon is optional, and the greedy .* stretches to the last quote
        // that is followed by a closing brace.
        val regex = Regex("\\{file: ?\"(.*s\\d+\\.videos\\.sh.*)\"\\}")
        val body = Jsoup.connect(link).execute().body()
        val match = regex.find(body)
        val url = match?.destructured?.component1()

        if (url != null) {
            return ExtractResult(
                sources = listOf(
                    VideoSource(
                        label = "none",
                        file = url,
                        headers = mapOf(
                            "disabled" to "true"
                        )
                    )
                )
            )
        }

        return ExtractResult()
    }
}
