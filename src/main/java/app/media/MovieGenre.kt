package app.media

/**
 * Always code 0; series use code 1.
 */
class MovieGenre(genre: String, id: String) : Genre(0, genre, id)
