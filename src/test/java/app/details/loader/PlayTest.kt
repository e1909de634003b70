/*
 * End-to-end tests of the details screen's play and download flows against the local test server.
 * Each film id is served a different sources file. The tests tap through the dialogs, then check
 * the intents, snackbars and download requests that follow.
 */
package app.details.loader

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.AdManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.syviro.king.ui.details.DetailsActivity
import com.syviro.king.ui.downloads.EmbedBrowser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.TestWeb
import testing.idleUntil

/** Play a film from the details FAB; download an mp4 source. */
@RunWith(RobolectricTestRunner::class)
class PlayTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestWeb.start()
        // Resets the shared interstitial state that earlier tests may leave, so each test starts
        // without a loaded ad.
        AdManager.interstitialAd = null
        AdManager.isLoading = false
    }

    /** The details of film [id] once its page has loaded (type 0: the FAB plays it). */
    private fun details(id: Int): DetailsActivity {
        val intent = Intent(app, DetailsActivity::class.java).putExtra("link", "/movie/$id").putExtra("type", 0)
        val activity = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        // Waits for the FAB's click listener, which appears once the page data is in; a click
        // before that would start nothing.
        idleUntil { activity.binding.fab.hasOnClickListeners() }
        return activity
    }

    private fun DetailsActivity.fab() = apply { binding.fab.performClick() }

    private fun DetailsActivity.snackbar() =
        findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one intent.
     */
    private fun DetailsActivity.started() = shadowOf(this).nextStartedActivity

    /** Taps the row of the latest dialog's list that shows [label] (and "Seleccionar" on a choice list). */
    private fun choose(label: String) {
        var row: View? = null
        // Polls because the dialog and its rows appear only as the looper runs; the label is
        // matched anywhere in a row's view tree.
        idleUntil {
            val dialog = ShadowDialog.getLatestDialog() as? MaterialDialog
            val list: RecyclerView? = dialog?.takeIf { it.isShowing }?.getRecyclerView()
            row = list?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { r -> r.hasText(label) } }
            row != null
        }
        row!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Choice lists need the positive button to confirm the row, while plain lists act on the
        // row click alone.
        if (dialog.getActionButton(WhichButton.POSITIVE).text == "Seleccionar")
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.hasText(text: String): Boolean = (this is TextView && this.text == text) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).hasText(text) })

    @Test
    fun fabOffersBrowserAndHostSourcesThenQualitiesAndPlays() {
        val activity = details(97001).fab()
        choose("Latino (Navegador)")
        val browser = activity.started()
        assertEquals(EmbedBrowser::class.java.name, browser.component?.className)
        // The browser is built from the started intent and must load the embed page into the
        // WebView that is its content's first child.
        val content = Robolectric.buildActivity(EmbedBrowser::class.java, browser).setup().get().findViewById<ViewGroup>(android.R.id.content)
        assertEquals("https://fembed.com/e/p7", shadowOf(content.getChildAt(0) as WebView).lastLoadedUrl)

        activity.fab()
        choose("Latino")
        choose("720p")
        choose("Reproducir")
        // With the player app not installed, playing opens the player's store page instead.
        assertEquals("market://details?id=com.dgdev.dgplayer", activity.started().dataString)
        // Once the package is installed, the same choice starts the player with the 720p stream.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.dgdev.dgplayer" })
        choose("Reproducir")
        val play = activity.started()
        assertEquals("com.dgdev.dgplayer" to "https://fembed.com/p7-720.mp4", play.`package` to play.dataString)
    }

    @Test
    fun missingEmptyAndUnreadableSourcesShowTheirSnackbar() {
        // Matching the test name, these ids get a missing, an empty and an unreadable sources
        // file, and each must show its own snackbar text.
        for ((id, text) in listOf(97004 to "Contenido no agregado", 97002 to "Archivo sin fuentes", 97003 to "Error al leer fuentes")) {
            val activity = details(id).fab()
            idleUntil { activity.snackbar() == text }
        }
    }

    @Test
    fun brokenLinkOffersTheReportMail() {
        val activity = details(97005).fab()
        // A broken link opens a dialog instead of a list, and its positive button leads to the
        // report mail.
        idleUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The mail arrives wrapped in a chooser intent, so the SENDTO intent is read from
        // EXTRA_INTENT.
        val mail = activity.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO to "mailto:", mail.action to mail.dataString)
    }

    @Test
    fun directDownloadAfterThePermissionAnd1dmStorePage() {
        val activity = details(97006).fab()
        choose("Descargar")
        choose("1DM")
        // Choosing the download manager app while it is not installed opens its store page.
        assertEquals("market://details?id=idm.internet.download.manager", activity.started().dataString)
        choose("Descarga directa")
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Nothing is queued until storage permission is granted.
        assertEquals(0, manager.requestCount)
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Robolectric does not answer the permission dialog, so the test grants the permission and
        // delivers the result by hand with the recorded request code.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(manager.getRequest(0))
        // The request uses the source url and the film title, and the file is saved as the title
        // plus the mp4 extension.
        assertEquals("https://embedgram.com/g.mp4" to "Peli", request.uri.toString() to request.title)
        assertEquals("Peli.mp4", request.destination.lastPathSegment)
    }
}
