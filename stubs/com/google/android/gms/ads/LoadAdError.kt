// Stand-in for Google Mobile Ads' LoadAdError (not served here).
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String) {
    /**
     * A short text here, where Google Mobile Ads gives JSON.
     */
    override fun toString() = "LoadAdError($code, $message)"
}
