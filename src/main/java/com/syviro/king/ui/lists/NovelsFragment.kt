/*
 * Fills a ListFragment with the novel genres held in GenreCatalog.
 */
package com.syviro.king.ui.lists

import app.genre.ListFragment
import app.media.Genre
import app.media.GenreCatalog

class NovelsFragment : ListFragment() {

    override fun getGenres(): List<Genre> = GenreCatalog.novelGenres

}
