// Stand-in for the measurement SDK's server-side feature switch (com.google.android.gms.internal.measurement.zzpm).
package com.google.android.gms.internal.measurement

object zzpm {
    /** Whether the feature is rolled out; always on here. */
    @JvmStatic
    fun zza(): Boolean = true
}
