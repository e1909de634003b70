// Stand-in for the Google Mobile Ads SDK's internal logger (com.google.android.gms.internal.ads.zzcat).
package com.google.android.gms.internal.ads

import android.util.Log

object zzcat {
    /** Logs an error with its cause. */
    @JvmStatic
    fun zzl(message: String, error: Throwable?) {
        Log.e("Ads", message, error)
    }

    /** Logs a warning with its cause. */
    @JvmStatic
    fun zzk(message: String, error: Throwable?) {
        Log.w("Ads", message, error)
    }
}
