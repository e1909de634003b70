// Stand-in for the UMP consent SDK (not served here): the consent status is kept in the app's
// preferences. An update turns an unknown status into REQUIRED (a form is always available);
// showing the form records OBTAINED.
package com.google.android.ump

import android.app.Activity
import android.content.Context

interface ConsentInformation {
    val consentStatus: Int
    val isConsentFormAvailable: Boolean

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onConsentInfoUpdateSuccessListener: OnConsentInfoUpdateSuccessListener,
        onConsentInfoUpdateFailureListener: OnConsentInfoUpdateFailureListener,
    )

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }
}

internal class LocalConsentInformation(context: Context) : ConsentInformation {
    private val prefs = context.applicationContext.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE)

    override var consentStatus: Int
        get() = prefs.getInt("status", ConsentInformation.ConsentStatus.UNKNOWN)
        set(value) = prefs.edit().putInt("status", value).apply()

    override val isConsentFormAvailable = true

    override fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onConsentInfoUpdateSuccessListener: ConsentInformation.OnConsentInfoUpdateSuccessListener,
        onConsentInfoUpdateFailureListener: ConsentInformation.OnConsentInfoUpdateFailureListener,
    ) {
        if (consentStatus == ConsentInformation.ConsentStatus.UNKNOWN) {
            consentStatus = ConsentInformation.ConsentStatus.REQUIRED
        }
        // The params and the failure listener are never used. UMP reads the debug settings from
        // the params and calls the failure listener when an update fails.
        onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess()
    }
}

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

class FormError(val errorCode: Int, val message: String)
