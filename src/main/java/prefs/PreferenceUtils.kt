package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** Three names for the app's default SharedPreferences. */
object PreferenceUtils {
    fun getDefaultSharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    fun getPreferences(context: Context): SharedPreferences = getDefaultSharedPreferences(context)

    fun getPrefs(context: Context): SharedPreferences = getDefaultSharedPreferences(context)
}
