/*
 * Callers use matches to pick the extractor for a link, then suspend in extractLinks for its
 * ExtractResult.
 */
package app.extractor.core

import android.content.Context

/** A video host: recognises its links and turns a page into sources. */
interface Extractor {
    fun matches(link: String): Boolean

    suspend fun extractLinks(context: Context, link: String): ExtractResult
}
