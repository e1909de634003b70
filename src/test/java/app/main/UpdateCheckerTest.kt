/*
 * Drives MainActivity's update check against a local web server. Each test starts TestWeb and
 * signs in anonymously. newVersionAsks points the server at a temporary copy whose version file
 * says 20, and the @After method points it back at the original folder so later tests see version
 * 19 again. newVersionInstalled builds on it: it gives the app a package signature, lets the APK
 * download into external files, registers a signer for the downloaded archive and presses the
 * positive button. The tests then check whether an install intent starts and whether the APK is
 * kept or deleted.
 */
package app.main

import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import androidx.core.content.FileProvider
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
import testing.idleUntil

/** MainActivity's update check (updates.example serves version 19; a temp copy serves 20). */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private val served = File("src/test/resources/web")
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // FileProvider caches the roots of the first test's folders: forget them.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        TestWeb.start()
        FirebaseAuth.getInstance().signInAnonymously()
    }

    @After
    fun servedFolderBack() = LocalWebServer.start(served)

    /** Version 20 (without its APK when [apkServed] is false): the app starts and the dialog asks. */
    private fun newVersionAsks(apkServed: Boolean = true): MainActivity {
        val web = Files.createTempDirectory("web").toFile()
        // The whole host folder is copied, so everything except the version file (and optionally
        // the APK) matches what is normally served.
        File(served, "updates.example").copyRecursively(File(web, "updates.example"))
        File(web, "updates.example/app/version.txt").writeText("20")
        // With the APK gone, the version file still announces 20 but the download must fail.
        if (!apkServed) File(web, "updates.example/app/app-release.apk").delete()
        LocalWebServer.start(web)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The dialog appears only after the asynchronous version check, so the looper is idled
        // until it shows.
        idleUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        // values/bools.xml: not portrait-only
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.requestedOrientation)
        return main
    }

    /** The APK is downloaded, then "Instalar" with the APK signed by [signer] (Robolectric reads none). */
    private fun newVersionInstalled(signer: String): Pair<MainActivity, File> {
        val pm = shadowOf(app.packageManager)
        // Robolectric gives the app no signatures, so one is set here for the downloaded archive
        // to be compared against.
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0102"))
        val main = newVersionAsks()
        // single() also asserts that exactly one file was downloaded.
        val apk = app.getExternalFilesDir(null)!!.listFiles()!!.single()
        assertTrue(apk.name.startsWith("update") && apk.name.endsWith(".apk"))
        assertTrue(apk.readBytes().contentEquals(File(served, "updates.example/app/app-release.apk").readBytes()))
        // Robolectric cannot read signatures from the file itself, so package info is registered
        // for the archive's path. Its signer decides whether the install goes ahead.
        pm.setPackageArchiveInfo(apk.absolutePath, PackageInfo().apply { signatures = arrayOf(Signature(signer)) })
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main to apk
    }

    @Test
    fun aNewerVersionSignedLikeTheAppGoesToTheInstaller() {
        val (main, apk) = newVersionInstalled("0102")
        val install = shadowOf(main).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is handed over through the app's FileProvider under the external-files root,
        // named by the downloaded file.
        assertEquals("content://com.syviro.king.fileprovider/external_files/${apk.name}", install.dataString)
        assertTrue(apk.exists())
    }

    @Test
    fun anApkSignedByAnotherIsRefusedAndDeleted() {
        val (main, apk) = newVersionInstalled("0a0b")
        // The refusal toast is posted asynchronously, hence the wait before checking that the file
        // is gone.
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Error al actualizar!") == true }
        assertFalse(apk.exists())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aFailedDownloadStillAsksAndInstallsNothing() {
        val main = newVersionAsks(apkServed = false)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog still asks after the failed download, but nothing is started.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theSameVersionDeletesOldUpdateApks() {
        val dir = app.getExternalFilesDir(null)!!
        // update123.apk and update.apk both match the update prefix and .apk suffix of the
        // downloads. notes.apk does not, so it must survive.
        listOf("update123.apk", "update.apk", "notes.apk").forEach { File(dir, it).writeText("x") }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With the served version equal to the app's, the cleanup runs in the background until
        // only notes.apk is left.
        idleUntil { dir.list()!!.toList() == listOf("notes.apk") }
    }
}
