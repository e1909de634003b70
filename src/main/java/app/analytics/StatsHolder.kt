// SessionEventsState is internal to facebook-core; this holder keeps its states.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.analytics

import android.text.TextUtils
import android.util.Log

import androidx.work.impl.WorkDatabase

import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.SessionEventsState
import com.google.android.gms.common.internal.Preconditions
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.Validate
import pool.ObjectPool

import com.facebook.FacebookSdk

import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import kotlin.coroutines.Continuation

/**
 * Holds one object whose meaning depends on the constructor used: an executor,
 * a query string builder, a map of session event states, a consent continuation,
 * a work database or a connection pool.
 */
class StatsHolder : OnConsentFormLoadSuccessListener, ObjectPool {

    /**
     * Every method reads this one field and casts it to the type it expects, so a holder must only
     * be used through the methods that match how it was built. For example, calling get on a
     * holder built from an Executor throws ClassCastException.
     */
    @JvmField
    var value: Any? = null

    constructor(value: Any?) {
        this.value = value
    }

    constructor(executor: Executor) {
        // A null executor coming from Java fails here with a NullPointerException carrying the
        // message "object", before anything is stored.
        Preconditions.checkNotNull(executor, "object")
        value = executor
    }

    constructor(workDatabase: WorkDatabase) {
        value = workDatabase
    }

    // 6 builds a connection pool (okhttp's defaults: 5 idle connections kept 5 minutes); any
    // other value an empty map of session event states.
    constructor(kind: Int) {
        when (kind) {
            6 -> {
                value = RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES)
            }
            else -> value = HashMap<AccessTokenAppIdPair?, SessionEventsState>()
        }
    }

    /**
     * Leaves value null until it is assigned through the field, so any method called before then
     * fails in its cast.
     */
    constructor()

    /**
     * Hands out the stored Executor on every call without taking it out, and returnObject below
     * ignores whatever comes back.
     */
    override fun getObject(): Any? {
        return value as Executor
    }

    override fun returnObject(obj: Any?) {}

    fun appendQueryParameter(key: String?, parameterValue: String?) {
        if (TextUtils.isEmpty(parameterValue)) {
            return
        }
        val builder = value as StringBuilder
        builder.append((if (builder[builder.length - 1] == '?') "" else "&") + key + "=" + parameterValue)
    }

    @Synchronized
    fun get(key: AccessTokenAppIdPair?): SessionEventsState? {
        return (value as HashMap<AccessTokenAppIdPair?, SessionEventsState>)[key]
    }

    @Synchronized
    fun getEventCount(): Int {
        var count = 0
        for (state in (value as HashMap<AccessTokenAppIdPair?, SessionEventsState>).values) {
            count += state.accumulatedEventCount
        }
        return count
    }

    @Synchronized
    fun getOrCreate(key: AccessTokenAppIdPair?): SessionEventsState {
        val states = value as HashMap<AccessTokenAppIdPair?, SessionEventsState>
        var state = states[key]
        if (state == null) {
            val loggingBehaviors = FacebookSdk.getLoggingBehaviors()
            Validate.sdkInitialized()
            val context = FacebookSdk.getApplicationContext()
            val attributionIdentifiers = AttributionIdentifiers.getAttributionIdentifiers(context)
            val deviceId = AppEventsLogger.getAnonymousAppDeviceGUID(context)
            state = SessionEventsState(attributionIdentifiers, deviceId)
        }
        states[key] = state
        return state
    }

    @Synchronized
    fun keySet(): Set<AccessTokenAppIdPair?> {
        // Returns the map's live key view, not a copy, so later changes to the map show through
        // it.
        return (value as HashMap<AccessTokenAppIdPair?, SessionEventsState>).keys
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        // Resumes the stored continuation with the loaded form, so the suspended caller gets it as
        // its result. A continuation may be resumed only once.
        Log.e("GDPR", "Form success")
        (value as Continuation<ConsentForm>).resumeWith(Result.success(form))
    }
}
