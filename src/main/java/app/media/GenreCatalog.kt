package app.media

import app.main.RemoteConfigHolder
// Film genres are built under the name OldApkFilter here; app.main.OldApkFilter is the file filter.
import app.media.MovieGenre as OldApkFilter

/**
 * The object initialises on first access, reading remote config then. Later config changes don't
 * update these lists.
 */
object GenreCatalog {
    /**
     * Each label is display text. Each id is the remote config string under the matching key, for
     * example "peliculas_accion".
     */
    val movieGenres: List<Genre> = listOf(
        OldApkFilter("Acción", RemoteConfigHolder.remoteConfig.getString("peliculas_accion")),
        OldApkFilter("Infantiles", RemoteConfigHolder.remoteConfig.getString("peliculas_infantiles")),
        OldApkFilter("Anime", RemoteConfigHolder.remoteConfig.getString("peliculas_anime")),
        OldApkFilter("Terror", RemoteConfigHolder.remoteConfig.getString("peliculas_terror")),
        OldApkFilter("Comedia", RemoteConfigHolder.remoteConfig.getString("peliculas_comedia")),
        OldApkFilter("Drama", RemoteConfigHolder.remoteConfig.getString("peliculas_drama")),
        OldApkFilter("Doramas", RemoteConfigHolder.remoteConfig.getString("peliculas_doramas")),
        OldApkFilter("Documentales", RemoteConfigHolder.remoteConfig.getString("peliculas_documentales")),
        OldApkFilter("Cristianas", RemoteConfigHolder.remoteConfig.getString("peliculas_cristianas"))
    )

    val seriesGenres: List<Genre> = listOf(
        SeriesGenre("Series", RemoteConfigHolder.remoteConfig.getString("series_series")),
        SeriesGenre("Anime", RemoteConfigHolder.remoteConfig.getString("series_anime")),
        SeriesGenre("Animadas", RemoteConfigHolder.remoteConfig.getString("series_animadas")),
        SeriesGenre("Clásicas", RemoteConfigHolder.remoteConfig.getString("series_clasicas")),
        SeriesGenre("Doramas", RemoteConfigHolder.remoteConfig.getString("series_doramas")),
        SeriesGenre("Documentales", RemoteConfigHolder.remoteConfig.getString("series_documentales"))
    )

    /**
     * Novels use a plain Genre with code 2 but read a "series_" key.
     */
    val novelGenres: List<Genre> = listOf(
        Genre(2, "Novelas", RemoteConfigHolder.remoteConfig.getString("series_novelas"))
    )

}
