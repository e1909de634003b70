/*
 * Runs the real launch path under Robolectric with native graphics. It serves the sample web
 * folder, sets up SplashActivity, lets it run for four real seconds, and then builds MainActivity
 * from the intent the splash started. It waits until the first genre tab's paging model holds
 * cards, prints the title, the tabs and the first cards, and draws the decor view into a PNG.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.genre.GenreFragment
import app.genre.ListFragment
import com.google.android.material.tabs.TabLayout
import com.syviro.king.MainActivity
import com.syviro.king.R
import com.syviro.king.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import web.LocalWebServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as its users do (`mvn -B test -Dtest=StartApp`): the launcher, sign-in and the ad,
 * then the main screen fed by stubs/sample/web; prints what it shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /** Runs the main thread for up to [seconds] in real time (the network and Glide use real threads). */
    private fun run(seconds: Int, until: () -> Boolean = { false }) = repeat(seconds * 10) {
        // Each of the seconds × 10 steps sleeps 100 ms of wall time for the worker threads, then
        // moves the looper clock on by the same 100 ms. Once [until] holds, the remaining steps
        // only check it again and end at once. For example, run(20) allows 200 steps, about 20 s.
        if (!until()) Thread.sleep(100).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    @Test
    fun start() {
        LocalWebServer.start(File("stubs/sample/web"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        run(4)
        // Robolectric launches nothing itself, so the main screen is built from the intent the
        // splash recorded.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val list = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments[0] as ListFragment
        val first = list.childFragmentManager.fragments.filterIsInstance<GenreFragment>()[0]
        run(20) { first.model.snapshot().items.isNotEmpty() }
        run(2)
        val tabs = list.binding.second as TabLayout
        println("Título: " + main.supportActionBar?.title)
        println("Pestañas: " + (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        println("Primeras tarjetas: " + first.model.snapshot().items.map { "${it.link} ${it.imageSrc}" })
        val view = main.window.decorView
        // The bitmap takes the decor view's laid-out size. The NATIVE graphics mode makes draw
        // paint real pixels into it.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test run.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Captura: target/start.png")
    }
}
