/*
 * Gives out the FirebaseAnalytics instance for the application context; getAnalytics is the same
 * call under another name.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.syviro.king.CustomApplication

object AnalyticsProvider {
    fun get(): FirebaseAnalytics = FirebaseAnalytics.getInstance(CustomApplication.appContext())

    fun getAnalytics(): FirebaseAnalytics = get()
}
