// Stand-in for Google Mobile Ads' interstitials (not served here): no real ad. A load reports a loaded
// ad, or a failure while nextLoadFails is set, 100 ms later on the main thread; show() ends at once by
// the content callback's dismiss.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Google Mobile Ads shows a full-screen ad and calls onAdShowedFullScreenContent first; here
     * only the dismiss arrives, posted to the main looper.
     */
    fun show(activity: Activity) {
        Handler(Looper.getMainLooper()).post { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        /** While true, every load fails with "no fill" (for tests). */
        @JvmField
        var nextLoadFails = false

        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            val fails = nextLoadFails
            Handler(Looper.getMainLooper()).postDelayed({
                if (fails) loadCallback.onAdFailedToLoad(LoadAdError(3, "No fill."))
                else loadCallback.onAdLoaded(InterstitialAd(adUnitId))
            }, 100)
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
