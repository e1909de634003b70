/*
 * Collects every matching stream URL from a page. extractLinks strips embed- from the link,
 * fetches it, finds each file entry that points at a numbered s-subdomain host and parses it as a
 * small JSON object.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*
import android.util.Log

import org.json.JSONObject

class UpstreamExtractor : Extractor {

    override fun matches(link: String): Boolean {
        return link.contains("upstream.to")
    }

    override suspend fun extractLinks(context: Context, link: String): ExtractResult {
        val embedUrl = link.replace("embed-", "")
        val html = ExtractorHelper.fetchPage(embedUrl)
        Log.e("Result", html)
        val regex = Regex("(file:\"https?:\\/\\/s\\d+\\.upstream[\\w:\\/.,&=?-]+\")")
        val all = regex.findAll(html)
        val videos = mutableListOf<VideoSource>()

        all.forEach {
            val file = "{${it.groupValues[1]}}"
            val json = JSONObject(file)
            val label = json.optString("label", "HD") ?: "HD"
            val fileUrl = json.getString("file")
            videos.add(VideoSource(label = label, file = fileUrl))
        }

        return ExtractResult(
            sources = videos,
            status = videos.isNotEmpty()
        )
    }
}
