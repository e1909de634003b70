/*
 * Runs SplashActivity once with the ad loading and once with InterstitialAd.nextLoadFails set.
 * Both runs must sign in, start MainActivity and finish the splash. AdManager's static ad and
 * loading flag are cleared before each test so one run's ad doesn't carry into the next, and the
 * failure flag is reset afterwards.
 */
package com.syviro.king

import android.os.Looper
import app.main.AdManager
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher signs in, waits for the interstitial, shows or skips it and opens MainActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun resetAds() {
        AdManager.interstitialAd = null
        AdManager.isLoading = false
    }

    @After
    fun loadAgain() {
        InterstitialAd.nextLoadFails = false
    }

    private fun splashOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Four seconds of looper time cover the splash's waits for sign-in and the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashShowsTheLoadedAdThenOpensMain() = splashOpensMain()

    @Test
    fun splashSkipsAFailedAdAndOpensMain() {
        InterstitialAd.nextLoadFails = true
        splashOpensMain()
    }
}
