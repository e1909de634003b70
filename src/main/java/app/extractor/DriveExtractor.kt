/*
 * Resolves a Drive link into playable video sources. It pulls the file id from the link, requests
 * the video info endpoint, keeps two session cookies from the response and parses the form-encoded
 * body. Each entry of the encoded stream map becomes a source labelled by quality that carries
 * those cookies as a header. A reported error code or a missing cookie gives an empty result.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*
import org.jsoup.Jsoup
import java.net.URLDecoder

class DriveExtractor : Extractor {
    override fun matches(link: String) = link.contains("drive.google.com")

    override suspend fun extractLinks(context: Context, url: String): ExtractResult {
        // The id is the first run of 25 or more letters, digits, underscores or hyphens; a link
        // without one returns an empty result before any request is made.
        val match = Regex("([-\\w]{25,})").find(url) ?: return ExtractResult()
        val id = match.destructured.toList()[0]
        val page = Jsoup.connect("https://drive.google.com/get_video_info?docid=$id").apply {
            ignoreContentType(true)
        }.execute()

        var driveStream: String? = null
        var nid: String? = null

        for ((key, value) in page.multiHeaders()) {
            if (!key.equals("Set-Cookie", ignoreCase = true)) continue
            for (cookie in value) {
                // A cookie's value is the text between its first '=' and the next ';'.
                if (cookie.contains("DRIVE_STREAM")) driveStream = cookie.substringAfter("=").substringBefore(";")
                if (cookie.contains("NID")) nid = cookie.substringAfter("=").substringBefore(";")
            }
        }

        // associate keeps the last pair, so a repeated key in the body overrides earlier ones.
        val data = page.body().split("&").associate {
            val parts = it.split("=")
            parts[0] to parts[1]
        }

        val errorCode = data["errorcode"]
        if (errorCode == "100" || errorCode == "150" || driveStream == null || nid == null) return ExtractResult()

        val cookieHeader = "DRIVE_STREAM=$driveStream; NID=$nid"
        val title = data["title"]
        val sources = mutableListOf<VideoSource>()

        // The whole stream map is URL-decoded once and split on commas into formats, and then each
        // format's fields are decoded again one by one.
        URLDecoder.decode(data["url_encoded_fmt_stream_map"], "utf-8")?.split(",")?.forEach { fmt ->
            val parsed = fmt.split("&").associate {
                val pair = it.split("=")
                pair[0] to URLDecoder.decode(pair[1], "utf-8")
            }
            // Known itags map to fixed resolutions, anything else falls back to the reported quality
            val quality = when (parsed["itag"]) {
                "22" -> "720p"
                "18" -> "360p"
                "59" -> "480p"
                "37" -> "1080p"
                else -> parsed["quality"] ?: "480p"
            }
            // Every source URL gets the title appended after "&?/", and both cookies travel in a
            // single Cookie header.
            sources.add(VideoSource(quality, parsed["url"] + "&?/$title", headers = mapOf("Cookie" to cookieHeader)))
        }

        return if (sources.isNotEmpty()) ExtractResult(sources) else ExtractResult()
    }
}
