/*
 * Holds one Firebase Remote Config instance, set up on first access to the object, and a fixed map
 * of genre keys to list ids. Setup applies fetch settings, registers the map as in-app defaults,
 * then starts a fetch-and-activate, without waiting on any returned task.
 */
package app.main

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object RemoteConfigHolder{
    val remoteConfig : FirebaseRemoteConfig

    val categoryIds = mapOf(
         "peliculas_accion" to "142602",
         "peliculas_infantiles" to "142797",
         "peliculas_anime" to "7039364",
         "peliculas_terror" to "142816",
         "peliculas_comedia" to "142959",
         "peliculas_drama" to "143027",
         "peliculas_doramas" to "143384",
         "peliculas_documentales" to "143026",
         "peliculas_cristianas" to "143030",
         "series_series" to "143028",
         "series_anime" to "145838",
         "series_animadas" to "142696",
         "series_clasicas" to "142697",
         "series_doramas" to "143600",
         "series_documentales" to "7050691",
         "series_novelas" to "142698",
        )
    init {
        remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Fetches within 60 seconds of the last successful one are served from cache.
            minimumFetchIntervalInSeconds = 60
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The genre list ids are the defaults until a fetch says otherwise.
        remoteConfig.setDefaultsAsync(categoryIds)
        remoteConfig.fetchAndActivate()
    }

}
