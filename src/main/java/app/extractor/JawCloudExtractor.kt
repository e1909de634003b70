/*
 * Fetches the page with a random user agent and reads the three arguments of its download_video
 * call. It builds the host's download URL from them, loads that page and returns the href of the
 * link whose text contains "Download Link".
 */
package app.extractor

import android.content.Context
import app.extractor.core.*
import app.net.UserAgents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class JawCloudExtractor : Extractor {
    override fun matches(link: String) = link.contains("jawcloud.co")

    override suspend fun extractLinks(context: Context, url: String): ExtractResult {
        val userAgent = UserAgents.random()
        val base = url.replace("://", "|").substringBefore("/").replace("|", "://")
        val html = Jsoup.connect(url).apply { userAgent(userAgent) }.get().html()
        // The mode is one of the letters n, h or l; a page without this call throws.
        val match = Regex("download_video\\('(\\w+)','([nhl])','([\\w-]+)'\\)").find(html) ?: throw IllegalStateException()
        val (id, mode, hash) = match.destructured.toList()

        val dlUrl = base + "/dl?op=download_orig&id=" + id + "&mode=" + mode + "&hash=" + hash
        val dlHtml = withContext(Dispatchers.Main) { Unpacker.getHtml(context, dlUrl, 1000L) }
        val link = Jsoup.parse(dlHtml).select("a:contains(Download Link)").attr("href")
        // Success is reported only when the href is not blank.
        return ExtractResult(listOf(VideoSource(url = link, name = "default")), link.isNotBlank())
    }
}
