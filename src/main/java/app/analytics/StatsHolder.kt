package app.analytics

import android.text.TextUtils
import android.util.Log

import androidx.work.impl.WorkDatabase

import appevents.AppEventsKey
import appevents.AppEventsLogger
import appevents.SessionEventsState
import check.Preconditions
import concurrent.TaskRunner
import connection.RealConnectionPool
import consent.ConsentForm
import consent.ConsentFormLoadListener
import internals.AttributionIdentifiers
import internals.Validate
import pool.ObjectPool

import com.facebook.FacebookSdk

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import kotlin.coroutines.Continuation

/**
 * Holds one object whose meaning depends on the constructor used: an executor,
 * a query string builder, a map of session event states, a consent continuation,
 * a work database or a connection pool.
 */
class StatsHolder : ConsentFormLoadListener, ObjectPool {

    @JvmField
    var value: Any? = null

    constructor(value: Any?) {
        this.value = value
    }

    constructor(executor: Executor) {
        // A null executor fails here, with "object" in the message.
        Preconditions.checkNotNull(executor, "object")
        value = executor
    }

    constructor(workDatabase: WorkDatabase) {
        value = workDatabase
    }

    // 6 builds a connection pool; any other value an empty map of session event states.
    constructor(kind: Int) {
        when (kind) {
            6 -> {
                value = RealConnectionPool(TaskRunner.INSTANCE, TimeUnit.MINUTES)
            }
            else -> value = HashMap<AppEventsKey?, SessionEventsState>()
        }
    }

    constructor()

    /**
     * Only valid when built with an executor. Any other value throws ClassCastException.
     */
    override fun getObject(): Any? {
        return value as Executor
    }

    /**
     * Nothing is released. The same executor is handed out on every call.
     */
    override fun returnObject(obj: Any?) {}

    fun appendQueryParameter(key: String?, parameterValue: String?) {
        // Empty or null values are dropped, key included.
        if (TextUtils.isEmpty(parameterValue)) {
            return
        }
        val builder = value as StringBuilder
        // The builder must be non-empty. The first pair follows a trailing '?' and later pairs get
        // '&'. Example: "u?" then (a,1),(b,2) gives "u?a=1&b=2". Nothing is encoded.
        builder.append((if (builder[builder.length - 1] == '?') "" else "&") + key + "=" + parameterValue)
    }

    @Synchronized
    fun get(key: AppEventsKey?): SessionEventsState? {
        return (value as HashMap<AppEventsKey?, SessionEventsState>)[key]
    }

    @Synchronized
    fun getEventCount(): Int {
        var count = 0
        // Sums accumulated counts over all keys. An empty map gives 0.
        for (state in (value as HashMap<AppEventsKey?, SessionEventsState>).values) {
            count += state.getAccumulatedEventCount()
        }
        return count
    }

    @Synchronized
    fun getOrCreate(key: AppEventsKey?): SessionEventsState {
        val states = value as HashMap<AppEventsKey?, SessionEventsState>
        var state = states[key]
        if (state == null) {
            val loggingBehaviors = FacebookSdk.a
            // The SDK must be initialized before its context is read.
            Validate.sdkInitialized()
            val context = FacebookSdk.i
            val attributionIdentifiers = AttributionIdentifiers.getAttributionIdentifiers(context)
            val deviceId = AppEventsLogger.getAnonymousAppDeviceGUID(context)
            state = SessionEventsState()
            state.accumulatedEvents = ArrayList()
            state.inFlightEvents = ArrayList()
            state.attributionIdentifiers = attributionIdentifiers
            state.anonymousAppDeviceGUID = deviceId
        }
        // Found states are stored again unchanged.
        states[key] = state
        return state
    }

    @Synchronized
    fun keySet(): Set<AppEventsKey?> {
        // This is the map's live key view, not a copy.
        return (value as HashMap<AppEventsKey?, SessionEventsState>).keys
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        // Resumes the suspended caller with the loaded form. value must be that caller's
        // continuation.
        Log.e("GDPR", "Form success")
        (value as Continuation<ConsentForm>).resumeWith(Result.success(form))
    }
}
