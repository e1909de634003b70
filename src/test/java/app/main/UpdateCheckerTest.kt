package app.main

import android.content.pm.Signature
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.firebase.auth.FirebaseAuth
import com.syviro.king.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.TestWeb
import web.LocalWebServer
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** J13: MainActivity's update check against updates.example/app (version.txt 19 there; 20 in a temp copy). */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private val served = File("src/test/resources/web")
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestWeb.start()
        FirebaseAuth.getInstance().signInAnonymously()
    }

    @After
    fun servedFolderBack() = LocalWebServer.start(served)

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun apks() = app.getExternalFilesDir(null)!!.listFiles()!!.map { it.name }.sorted()

    @Test
    fun aNewerVersionDownloadsAsksAndRefusesAnApkSignedByAnother() {
        val web = Files.createTempDirectory("web").toFile()
        File(served, "updates.example").copyRecursively(File(web, "updates.example"))
        File(web, "updates.example/app/version.txt").writeText("20")
        LocalWebServer.start(web)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0102"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        val apk = app.getExternalFilesDir(null)!!.listFiles()!!.single()
        assertTrue(apk.name.startsWith("update") && apk.name.endsWith(".apk"))
        assertTrue(apk.readBytes().contentEquals(File(served, "updates.example/app/app-release.apk").readBytes()))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Error al actualizar!") == true }
        assertFalse(apk.exists())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theSameVersionDeletesOldUpdateApks() {
        val dir = app.getExternalFilesDir(null)!!
        listOf("update123.apk", "update.apk", "notes.apk").forEach { File(dir, it).writeText("x") }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { apks() == listOf("notes.apk") }
    }
}
