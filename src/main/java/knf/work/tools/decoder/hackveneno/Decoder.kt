/*
 * Picks a link extractor by calling each one's matches in list order and runs only the first one
 * that matches.
 */
package knf.work.tools.decoder.hackveneno

import android.content.Context
import android.util.Log
import app.extractor.*
import app.extractor.core.ExtractResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Decoder {
    // DirectLinkExtractor takes any .mp4/.mkv link, so it goes last.
    private val extractors = listOf(
        AparatExtractor(), CyberfileExtractor(), DoodExtractor(), DriveExtractor(), EmbedgramExtractor(),
        EvoloadExtractor(), FembedExtractor(), FileLionsExtractor(), GoodstreamExtractor(), GoUnlimitedExtractor(),
        HexUploadExtractor(), HydraVenomExtractor(), JawCloudExtractor(), KrakenFilesExtractor(), MyStreamExtractor(),
        StreamHubExtractor(), StreamlareExtractor(), StreamwishExtractor(), UdropExtractor(), UpstreamExtractor(),
        UserscloudExtractor(), VideoLinkExtractor(), VideosShExtractor(), DirectLinkExtractor()
    )

    /**
     * Runs the first extractor that matches [url], off the main thread (the extractors block on
     * network). Null when none matches; a failing extractor gives the empty failure.
     */
    suspend fun decode(context: Context, url: String): ExtractResult? {
        // Matching runs on the caller's thread, before the switch to IO; when several extractors
        // match, the list order decides.
        val extractor = extractors.firstOrNull { it.matches(url) } ?: return null
        return withContext(Dispatchers.IO) {
            // Only Exception is caught; an Error still reaches the caller.
            try {
                extractor.extractLinks(context, url)
            } catch (e: Exception) {
                // The log names the extractor class and the link, so a failure can be traced to
                // its extractor.
                Log.e("Decoder", "${extractor.javaClass.simpleName}: $url", e)
                ExtractResult()
            }
        }
    }
}
