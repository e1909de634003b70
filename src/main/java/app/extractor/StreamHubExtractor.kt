/*
 * Pulls one stream URL out of a fetched page: matches accepts any link containing the host name,
 * and extractLinks fetches the HTML and returns the first src value as a default-labelled source,
 * or an empty result when nothing matches.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*

class StreamHubExtractor : Extractor {

    // Captures the quoted value after src: only when it is made of word characters or :/.-?=&, and
    // a comma follows the closing quote.
    private val regex = Regex("src:\"([\\w:\\/.\\-?=&,]+)\",")

    override fun matches(link: String): Boolean {
        return link.contains("streamhub.to")
    }

    override suspend fun extractLinks(context: Context, link: String): ExtractResult {
        val html = ExtractorHelper.fetchPage(link)
        val match = regex.find(html)
        val url = match?.destructured?.component1()

        if (url != null) {
            return ExtractResult(
                sources = listOf(
                    VideoSource(
                        label = "default",
                        file = url
                    )
                )
            )
        }

        return ExtractResult()
    }
}
