/*
 * Resolves a link by calling the host's stream API instead of parsing HTML. extractLinks takes the
 * domain and video id from the link, POSTs the id as JSON and turns each entry of the reply's
 * result object into an mp4 source with a fixed User-Agent header. status is true only when at
 * least one entry came back, and a reply without a result object makes getJSONObject throw.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*
import org.json.JSONObject
import org.jsoup.Connection
import org.jsoup.Jsoup

class StreamlareExtractor : Extractor {

    override fun matches(link: String): Boolean {
        val domains = listOf("streamlare.com", "slmaxed.com", "slwatch.co")
        return domains.any(link::contains)
    }

    override suspend fun extractLinks(context: Context, link: String): ExtractResult {
        val domain = link.substringAfter("//").substringBefore("/")
        val postUrl = "https://$domain/api/video/stream/get"
        val id = Regex("/[ev]/(\\w+)/?.*").find(link)?.destructured?.component1()

        val body = Jsoup.connect(postUrl)
            .method(Connection.Method.POST)
            .ignoreContentType(true)
            .header("Content-Type", "application/json;charset=utf-8")
            .requestBody("{\"id\":\"$id\"}")
            .execute()
            .body()

        val json = JSONObject(body).getJSONObject("result")
        val videos = json.keys().asSequence().map {
            val videoJson = json.getJSONObject(it)
            val label = videoJson.getString("label")
            // Backslashes are stripped so escaped slashes such as https:\/\/ in the file value
            // become a usable URL.
            val streamUrl = videoJson.getString("file").replace("\\", "")
            VideoSource(
                label = label,
                file = streamUrl,
                headers = mapOf(
                    "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36"
                ),
                type = "mp4"
            )
        }.toList()

        return ExtractResult(
            sources = videos,
            status = videos.isNotEmpty()
        )
    }
}
