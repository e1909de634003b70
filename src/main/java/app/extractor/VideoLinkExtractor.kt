/*
 * Accepts links that contain any of four host names, loads the page, and turns the first
 * file:"..."} match into one source labelled default, or returns an empty result when nothing
 * matches.
 */
package app.extractor

import android.content.Context
import app.extractor.core.ExtractResult
import app.extractor.core.Extractor
import app.extractor.core.ExtractorHelper
import app.extractor.core.VideoSource

class VideoLinkExtractor : Extractor {
    // regex สำหรับหา link ไฟล์ในหน้าเว็บ
    val linkPattern = Regex("file:\"([\\w:\\/.\\-?=&,]+)\"\\}")

    override fun matches(link: String): Boolean {
        val hosts = listOf("playhide.online", "streamhide.com", "louishide.com", "ahvsh.com")
        // The test is a substring match, so a host name anywhere in the link counts.
        return hosts.any { link.contains(it) }
    }

    override suspend fun extractLinks(context: Context, link: String): ExtractResult {
        val body = ExtractorHelper.loadPage(link)

        linkPattern.find(body)?.destructured?.component1()?.let {
            return ExtractResult(listOf(VideoSource("default", it)))
        }
        // ไม่พบ link → คืนผลลัพธ์ว่าง
        return ExtractResult()
    }
}
