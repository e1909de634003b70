/*
 * Each test signs in anonymously and builds MainActivity through main(), which idles the looper
 * for a second so work posted at start settles. Navigation is checked against the NavController's
 * current destination after each bottom-bar or drawer selection. Logout must wait for the dialog's
 * confirmation. The share and rate menu items must send their intents, and a remote-config kill
 * switch must send the user to MovedActivity.
 */
package com.syviro.king

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import nav.findNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The main screen's navigation, logout, options menu and kill switch. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun signIn() {
        FirebaseAuth.getInstance().signInAnonymously()
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @Test
    fun drawerAndBottomNavigationReachEachTopLevelScreen() {
        val main = main()
        val nav = findNavController(main)
        val bottom = main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        val drawer = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Each bottom item must make its own fragment the current destination.
        for (id in listOf(R.id.tvshows_top_level_fragment, R.id.cartoons_top_level_fragment,
            R.id.last_check_top_level_fragment, R.id.movies_top_level_fragment)) {
            bottom.selectedItemId = id
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(id, nav.currentDestination?.id)
        }
        // The drawer also reaches favorites, which the bottom bar lacks.
        for (id in listOf(R.id.favorites_container_fragment, R.id.tvshows_top_level_fragment,
            R.id.cartoons_top_level_fragment, R.id.last_check_top_level_fragment)) {
            drawer.performIdentifierAction(id, 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(id, nav.currentDestination?.id)
        }
    }

    @Test
    fun logoutAsksThenSignsOut() {
        val main = main()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.logout, 0)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        // The user is still signed in while the dialog is showing; sign-out happens only on the
        // positive button.
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(main.isFinishing)
    }

    @Test
    fun shareAndRateSendTheirIntents() {
        val main = main()
        val shadow = shadowOf(main)
        shadow.clickMenuItem(R.id.action_share)
        // The share goes through a chooser, which wraps the ACTION_SEND intent in EXTRA_INTENT.
        val share = shadow.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("http://share.example/"))

        // With activity checking on, starting an intent that nothing resolves fails. So the
        // targets registered decide which URI the rate item can open.
        shadowOf(main.application).checkActivities(true)
        val web = Uri.parse("https://play.google.com/store/apps/details?id=com.syviro.king")
        val market = Uri.parse("market://details?id=com.syviro.king")
        install(web, "browser")
        // With only the store's web page resolvable, rate opens it.
        shadow.clickMenuItem(R.id.action_rate)
        assertEquals(web, shadow.nextStartedActivity.data)
        install(market, "store")
        shadow.clickMenuItem(R.id.action_rate)
        // Once the market URI also resolves, rate picks it over the web page.
        assertEquals(market, shadow.nextStartedActivity.data)
    }

    /**
     * Registers a fake activity, in package pkg, that handles VIEW for the given URI.
     */
    private fun install(uri: Uri, pkg: String) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, uri),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.A" } })

    /** In a sandbox of its own (RemoteConfigHolder's package instrumented): the holder is made, and fetches, at this start. */
    @Test
    @Config(instrumentedPackages = ["app.main"])
    fun killSwitchOpensMovedActivity() {
        // The config file is written before main() so the holder created at this start reads a
        // kill switch set to "1".
        File(RuntimeEnvironment.getApplication().filesDir, "remote_config.json").writeText("""{"kill_switch_king_hydra":"1"}""")
        val main = main()
        assertEquals(MovedActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }
}
