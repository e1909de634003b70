// Stand-in for Firebase Remote Config (not served here): the fetched values are the JSON object in the
// file named by the system property king.remoteconfig.file (default: remote_config.json under the app's
// files), read and activated by fetchAndActivate(); getString gives the activated value, else the
// default from setDefaultsAsync, else "".
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import standin.StandIns
import java.io.File

class FirebaseRemoteConfig private constructor(private val file: File) {
    private var fetched = emptyMap<String, String>()
    private var defaults = emptyMap<String, String>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    fun getString(key: String): String = fetched[key] ?: defaults[key] ?: ""

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults.mapValues { it.value.toString() }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        // The settings are stored but never read: each fetchAndActivate() rereads the file, where
        // Firebase fetches no more often than the minimum fetch interval.
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reads the file and activates its values; the result tells whether they changed. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(activate())

    private fun activate(): Boolean {
        val json = if (file.isFile) JSONObject(file.readText()) else JSONObject()
        val values = json.keys().asSequence().associateWith { json.get(it).toString() }
        return (values != fetched).also { fetched = values }
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = StandIns.single(FirebaseRemoteConfig::class.java) {
            FirebaseRemoteConfig(File(System.getProperty("king.remoteconfig.file") ?: File(it.filesDir, "remote_config.json").path))
        }
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
