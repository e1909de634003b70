/*
 * Turns an aparat.cam page into two direct MP4 sources. It reads the video id and hash from the
 * page's download_video call, then requests the download page once per quality mode and takes the
 * first .mp4 link from each.
 */
package app.extractor

import android.content.Context
import org.jsoup.Jsoup
import app.extractor.core.Extractor
import app.extractor.core.ExtractorHelper
import app.extractor.core.ExtractResult
import app.extractor.core.VideoSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AparatExtractor : Extractor {
    override fun matches(link: String) = link.contains("aparat.cam")

    /**
     * The regex keeps two groups, the id and the hash, and matches the middle l or n argument
     * without keeping it; a page without this call gives an empty ExtractResult.
     */
    override suspend fun extractLinks(context: Context, link: String): ExtractResult = with(Regex("download_video\\('([\\w]+)','[ln]','([\\w-]+)'\\)")) {
        Jsoup.connect(link).execute().body().let { body ->
            find(body)?.destructured?.let { (videoKeys, pass) ->
                // mode "n" is the normal quality download, "l" the low quality one
                suspend fun generate(mode: String) =
                    withContext(Dispatchers.Main) { ExtractorHelper.fetch(context, "https://aparat.cam/dl?op=download_orig&id=$videoKeys&mode=$mode&hash=$pass", 1000L) }
                        .let { Jsoup.parse(it).select("a[href~=.mp4]").attr("href") }

                // The two generate calls fetch one after the other, and an empty href is still
                // added as a source.
                ExtractResult(mutableListOf<VideoSource>().apply {
                    add(VideoSource("Normal quality", generate("n")))
                    add(VideoSource("Low quality", generate("l")))
                })
            } ?: ExtractResult()
        }
    }
}
