// Stand-in for the UMP consent SDK's entry point and form (not served here): the form shows nothing,
// records consent as OBTAINED and is dismissed at once.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = LocalConsentInformation(context)

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener,
    ) {
        // The failure listener is never called here, whereas UMP calls it when a form cannot be
        // loaded.
        successListener.onConsentFormLoadSuccess(ConsentForm(LocalConsentInformation(context)))
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }
}

class ConsentForm internal constructor(private val info: LocalConsentInformation) {
    fun show(activity: Activity, onConsentFormDismissedListener: OnConsentFormDismissedListener) {
        info.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
        onConsentFormDismissedListener.onConsentFormDismissed(null)
    }

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
