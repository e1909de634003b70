package app.main

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

// AdManager เป็น object จัดการ interstitial ad lifecycle
object AdManager {
    var interstitialAd: InterstitialAd? = null
    var isLoading = false
    // action ที่รอ run หลัง ad จบ
    var pendingAction: () -> Unit = {}

    // โหลด interstitial ล่วงหน้า ถ้ามีอยู่แล้วหรือกำลังโหลดอยู่ให้ข้าม
    fun loadInterstitial(activity: Activity) {
        // Keeps a second load from starting while one is in flight or an ad is already held.
        if (interstitialAd != null || isLoading) return
        isLoading = true
        InterstitialAd.load(
            activity,
            "ca-app-pub-0000000000000000/0000000000",
            AdRequest.Builder().build(),
            AdLoadCallback(activity)
        )
    }

    // แสดง ad แล้ว callback, ถ้า skip หรือยังไม่ load ให้ run ทันที
    fun showOrRun(activity: Activity, skipAd: Boolean, onComplete: () -> Unit) {
        if (skipAd) {
            onComplete()
            return
        }
        if (interstitialAd != null) {
            // Set before show so that AdDismissCallback runs it; it replaces any earlier pending
            // action.
            pendingAction = onComplete
            interstitialAd!!.show(activity)
        } else {
            // With no ad ready, the action runs at once and a load starts for next time.
            loadInterstitial(activity)
            onComplete()
        }
    }
}
