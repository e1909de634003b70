package app.main

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

// callback เมื่อโหลด ad สำเร็จ/ล้มเหลว,
// เก็บ ad ไว้รอ และตั้ง content callback เพื่อ re-load ad ถัดไป
class AdLoadCallback(val activity: Activity) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Cleared first so the retry below is not skipped by the isLoading guard.
        AdManager.isLoading = false
        // run action ค้างอยู่ทันทีเพราะไม่มี ad ให้แสดง
        AdManager.pendingAction.invoke()
        // Reset after running so the same action cannot run a second time.
        AdManager.pendingAction = {}
        // ลอง load ใหม่
        AdManager.loadInterstitial(activity)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        AdManager.isLoading = false
        AdManager.interstitialAd = ad
        // ตั้ง content callback ให้ load ad ตัวต่อไป
        ad.fullScreenContentCallback = AdDismissCallback(activity)
    }
}
