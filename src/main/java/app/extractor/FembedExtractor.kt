/*
 * Queries the JSON source API of several hosts by POSTing to the link with /v/ swapped for
 * /api/source/. It then maps each data entry to a source named by its label.
 */
package app.extractor

import android.content.Context
import org.jsoup.Connection
import org.jsoup.Jsoup
import app.extractor.core.Extractor
import app.extractor.core.ExtractorUtils
import app.extractor.core.ExtractResult
import app.extractor.core.VideoSource
import org.json.JSONObject

class FembedExtractor : Extractor {
    override fun matches(link: String) = listOf(
        "fembed.com",
        "pelispng.online",
        "feurl.com",
        "embedsito.com",
        "diasfem.com",
        "vanfem.com",
    ).any(link::contains)

    override suspend fun extractLinks(context: Context, link: String) = run {
        Jsoup.connect(link.replace("/v/", "/api/source/"))
            .also {
                it.followRedirects(true)
                it.method(Connection.Method.POST)
            }.execute().body().let { body ->
                JSONObject(body).let { json ->
                    if (json.getBoolean("success")) {
                        // Reached only when success is true; a missing label or file key makes
                        // getString throw, and nothing here catches it.
                        ExtractResult(
                            ExtractorUtils.toJsonObjects(json.getJSONArray("data")).asSequence().map {
                                it.getString("label") to it.getString("file")
                            }.map { VideoSource(it.first, it.second) }.toList(),
                        )
                    } else {
                        ExtractResult()
                    }
                }
            }
    }
}
