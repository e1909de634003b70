// Stand-in for the Google Mobile Ads SDK's internal crash reporter (com.google.android.gms.internal.ads.zzbty).
package com.google.android.gms.internal.ads

import android.content.Context
import android.util.Log

class zzbty private constructor() {
    /** Reports an exception caught at the named place; here it is only logged. */
    fun zzf(error: Throwable, place: String) {
        Log.e("Ads", place, error)
    }

    companion object {
        private val instance = zzbty()

        /** The reporter for this context. */
        @JvmStatic
        fun zza(context: Context?): zzbty = instance
    }
}
