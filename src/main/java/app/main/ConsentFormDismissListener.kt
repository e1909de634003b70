/*
 * Logs the dismissal of the consent form under the "GDPR" tag at error level, with the consent
 * status read at that moment and the form error. A null error prints as "null", and the line is
 * still written at error level.
 */
package app.main

import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/** Ends the consent flow when the form is dismissed: logs the resulting status. */
class ConsentFormDismissListener(private val consentInfo: ConsentInformation) :
    ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(formError: FormError?) {
        Log.e("GDPR", "On dismiss, status: ${consentInfo.consentStatus}, error: ${formError?.message}")
    }
}
