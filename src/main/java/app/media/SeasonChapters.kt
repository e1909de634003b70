/*
 * Parses a show's JSON into chapters grouped by season string. It accepts a Spanish-keyed layout
 * (temporadas, temporada, capitulo, idioma) or an English one (seasons, season, chapter,
 * language). Each array entry becomes one Chapter with its own source list, and entries with the
 * same season string are appended to the same list. Building each Chapter also runs its database
 * seen-check, so parsing queries the database once per entry; with neither array key, seasons
 * stays empty.
 */
package app.media

import app.util.objectIterator
import org.json.JSONObject

class SeasonChapters(id: String, title: String, image: String?, jsonObject: JSONObject) {

    /**
     * LinkedHashMap keeps seasons in the order they first appear in the JSON, not sorted, and
     * chapters within a season keep array order.
     */
    val seasons = linkedMapOf<String, MutableList<Chapter>>()

    init {
        // When both arrays are present, only temporadas is read.
        if (jsonObject.has("temporadas")) {

            val temporadas = jsonObject.getJSONArray("temporadas")
            for (temp in temporadas.objectIterator()) {

                val sources = arrayListOf<SourceEntry>()

                // A sources array takes precedence over a single url, which gets the language
                // label Unique; with neither, the chapter has an empty source list.
                if (temp.has("sources")) {

                    val sourcesArray = temp.getJSONArray("sources")
                    for (source in sourcesArray.objectIterator()) {
                        sources.add(
                            SourceEntry(
                                source.getString("idioma"),
                                source.getString("url")
                            )
                        )
                    }

                } else if (temp.has("url")) {
                    val source = temp.getString("url")
                    sources.add(
                        SourceEntry(
                           "Unique",
                            source
                        )
                    )
                }

                // getString throws JSONException if temporada is missing, which aborts the whole
                // constructor.
                val chapters = seasons[temp.getString("temporada")] ?: arrayListOf()
                // The chapter number is the first run of digits in capitulo: "Capítulo 12" gives
                // 12, text without digits gives 0, and a digit run too large for Int throws
                // NumberFormatException.
                chapters.add(
                    Chapter(
                        id,
                        title,
                        image,
                        temp.getString("temporada"),
                        "(\\d+)".toRegex().find(temp.getString("capitulo"))?.destructured?.component1()?.toInt() ?: 0,
                        sources,
                    )
                )

                // Storing the list back matters for a season's first chapter, when the list was
                // just created and is not yet in the map.
                seasons[temp.getString("temporada")] = chapters

            }

        } else if (jsonObject.has("seasons")) {
            // Same steps as above with English keys, reading each source's language from language
            // instead of idioma.
            val seasonList = jsonObject.getJSONArray("seasons")
            for (seasonItem in seasonList.objectIterator()) {

                val sources = arrayListOf<SourceEntry>()

                if(seasonItem.has("sources")) {
                    val sourcesArray = seasonItem.getJSONArray("sources")
                    for(source in sourcesArray.objectIterator()){
                        sources.add(
                            SourceEntry(
                                source.getString("language"),
                                source.getString("url")
                            )
                        )
                    }
                } else if (seasonItem.has("url")) {
                    val source = seasonItem.getString("url");
                    sources.add(
                        SourceEntry(
                            "Unique",
                            source
                        )
                    )
                }

                val chapters = seasons[seasonItem.getString("season")] ?: arrayListOf()
                chapters.add(
                    Chapter(
                        id,
                        title,
                        image,
                        seasonItem.getString("season"),
                        "(\\d+)".toRegex().find(seasonItem.getString("chapter"))?.destructured?.component1()?.toInt() ?: 0,
                        sources,
                    )
                )

                seasons[seasonItem.getString("season")] = chapters
            }
        }
    }

}
