/*
 * Loads the page through Unpacker.getHtml on the main dispatcher and turns each source element
 * into a source named opt0, opt1 and so on, in document order.
 */
package app.extractor

import android.content.Context
import app.extractor.core.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class MyStreamExtractor : Extractor {
    override fun matches(link: String) = link.contains("mstream.") || link.contains("embed.mystream.to")

    override suspend fun extractLinks(context: Context, url: String): ExtractResult {
        try {
            val html = withContext(Dispatchers.Main) {
                Unpacker.getHtml(context, url, 1000L)
            } ?: throw IllegalStateException()
            val doc = Jsoup.parse(html)
            val sources = mutableListOf<VideoSource>()
            doc.select("source").forEachIndexed { i, el ->
                sources.add(VideoSource(url = el.attr("src"), name = "opt$i"))
            }
            return ExtractResult(sources, sources.isNotEmpty())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception is printed and ends here with an empty result.
        return ExtractResult()
    }
}
