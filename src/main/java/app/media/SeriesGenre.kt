/*
 * Genre subtype that always uses code 1, taking a display name and id.
 */
package app.media

class SeriesGenre(genre: String, id: String): Genre(1, genre, id)
