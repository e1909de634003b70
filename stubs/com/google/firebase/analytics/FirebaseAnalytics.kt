// Stand-in for Firebase Analytics (not on the class path here): events are kept in order and logged.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import standin.StandIns

class FirebaseAnalytics private constructor() {
    /** The events logged so far: name and parameters. */
    val events = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        events += name to params
        Log.i("FirebaseAnalytics", "Event $name: $params")
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            StandIns.single(FirebaseAnalytics::class.java) { FirebaseAnalytics() }
    }
}
