/*
 * Parses a JSON object's sources array into SourceEntry items, accepting idioma or language as the
 * language key, and keeps title and image alongside.
 */
package app.media

import app.util.objectIterator
import org.json.JSONObject

class SourceListParser(
    jsonObject: JSONObject,
    val title: String,
    val image: String?
) {
    val sources = arrayListOf<SourceEntry>()

    init {
        // getJSONArray throws if sources is missing, so construction fails instead of yielding an
        // empty list.
        val sourcesList = jsonObject.getJSONArray("sources")
        for (source in sourcesList.objectIterator()) {
            // Entries with neither key are skipped; idioma wins when both exist.
            if (source.has("idioma")) {
                sources.add(
                    SourceEntry(
                        source.getString("idioma"),
                        source.getString("url")
                    )
                )
            } else if (source.has("language")) {
                sources.add(
                    SourceEntry(
                        source.getString("language"),
                        source.getString("url")
                    )
                )
            }
        }
    }

}
