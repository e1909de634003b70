/*
 * Builds three fixed lists of genres, each pairing a Spanish display name with an id string read
 * from remote config by key.
 */
package app.media

import app.main.RemoteConfigHolder

/**
 * Kotlin initialises this object on first access, so every id is read from remote config once at
 * that moment and later config changes are not seen by these lists.
 */
object GenreCatalog {
    val movieGenres: List<Genre> = listOf(
        MovieGenre("Acción", RemoteConfigHolder.remoteConfig.getString("peliculas_accion")),
        MovieGenre("Infantiles", RemoteConfigHolder.remoteConfig.getString("peliculas_infantiles")),
        MovieGenre("Anime", RemoteConfigHolder.remoteConfig.getString("peliculas_anime")),
        MovieGenre("Terror", RemoteConfigHolder.remoteConfig.getString("peliculas_terror")),
        MovieGenre("Comedia", RemoteConfigHolder.remoteConfig.getString("peliculas_comedia")),
        MovieGenre("Drama", RemoteConfigHolder.remoteConfig.getString("peliculas_drama")),
        MovieGenre("Doramas", RemoteConfigHolder.remoteConfig.getString("peliculas_doramas")),
        MovieGenre("Documentales", RemoteConfigHolder.remoteConfig.getString("peliculas_documentales")),
        MovieGenre("Cristianas", RemoteConfigHolder.remoteConfig.getString("peliculas_cristianas"))
    )

    /**
     * Each series entry gets code 1 through SeriesGenre.
     */
    val seriesGenres: List<Genre> = listOf(
        SeriesGenre("Series", RemoteConfigHolder.remoteConfig.getString("series_series")),
        SeriesGenre("Anime", RemoteConfigHolder.remoteConfig.getString("series_anime")),
        SeriesGenre("Animadas", RemoteConfigHolder.remoteConfig.getString("series_animadas")),
        SeriesGenre("Clásicas", RemoteConfigHolder.remoteConfig.getString("series_clasicas")),
        SeriesGenre("Doramas", RemoteConfigHolder.remoteConfig.getString("series_doramas")),
        SeriesGenre("Documentales", RemoteConfigHolder.remoteConfig.getString("series_documentales"))
    )

    /**
     * The single novel entry is a plain Genre with code 2, and its id is read from a key with the
     * series_ prefix.
     */
    val novelGenres: List<Genre> = listOf(
        Genre(2, "Novelas", RemoteConfigHolder.remoteConfig.getString("series_novelas"))
    )

}
