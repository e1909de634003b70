package app.main

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback

// callback ของ interstitial ad:
// null ad ที่ใช้แล้ว, run action ค้างอยู่, และ load ad ถัดไป
class AdDismissCallback(val activity: Activity) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // Cleared before loadInterstitial, whose null check would otherwise skip the reload.
        AdManager.interstitialAd = null
        AdManager.pendingAction.invoke()
        AdManager.pendingAction = {}
        AdManager.loadInterstitial(activity)
    }
}
