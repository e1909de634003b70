/*
 * Holds a genre's numeric code, display name and id string; subclasses can extend it.
 */
package app.media

open class Genre(val code: Int, val genreName: String, val genreId: String)
