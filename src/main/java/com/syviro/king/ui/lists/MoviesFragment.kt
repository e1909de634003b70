/*
 * Fills a ListFragment with the movie genres held in GenreCatalog.
 */
package com.syviro.king.ui.lists

import app.genre.ListFragment
import app.media.Genre
import app.media.GenreCatalog

class MoviesFragment : ListFragment() {

    override fun getGenres(): List<Genre> = GenreCatalog.movieGenres

}
