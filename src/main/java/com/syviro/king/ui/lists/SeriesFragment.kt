/*
 * Fills a ListFragment with the series genres held in GenreCatalog.
 */
package com.syviro.king.ui.lists

import app.genre.ListFragment
import app.media.Genre
import app.media.GenreCatalog

class SeriesFragment : ListFragment() {
    override fun getGenres(): List<Genre> = GenreCatalog.seriesGenres
}
