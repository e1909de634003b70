/*
 * Turns a link into the host's embed page, unpacks that page's script and reads the JSON array
 * passed to the player's src call, giving one source per resolution. The result is marked
 * unsuccessful when only the stub clip comes back.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*
import org.json.JSONArray

class GoUnlimitedExtractor : Extractor {
    override fun matches(link: String) = link.contains("gounlimited.to")

    override suspend fun extractLinks(context: Context, url: String): ExtractResult {
        val target = if ("/embed-" in url) url else url.trim().trimEnd('/')
            .let {
                if (Regex("gounlimited\\.to/\\w+$").containsMatchIn(it)) it else it.substringBeforeLast("/")
            }.replace(".to/", ".to/embed-") + ".html"

        val videos = mutableListOf<VideoSource>()
        val unpacked = Unpacker.unpack(target)
        val json = Regex("\\.src\\((\\[\\{.*\\}\\])").find(unpacked)?.destructured?.toList()?.get(0)
        // A res value of 720 gives the label "720p".
        JSONArray(json).jsonObjects().forEach { source ->
            videos.add(VideoSource(name = "${source.getInt("res")}p", url = source.getString("src")))
        }

        // A lone small3.mp4 entry is the player's stub rather than the real video
        val isPlaceholder = videos.size == 1 && videos[0].url.contains("videojs7/small3.mp4")
        return ExtractResult(videos, !isPlaceholder)
    }
}
