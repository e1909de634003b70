/*
 * Hosts DownloadsFragment in a bare AppCompatActivity over two files written into the app's
 * external Downloads folder. The tests check the row click, deleting and moving a copy. Setup
 * makes the metadata shadow answer durations by file size, then waits until the rows show names
 * without extensions and formatted durations. A row's menu is reached through the popup window
 * that the shadow window manager records. The confirm dialog, the document picker and its result
 * are all driven by hand.
 */
package com.syviro.king.ui.downloads

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.syviro.king.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.FileInputStream
import java.time.Duration
import testing.idleUntil

/** The downloaded videos with their durations; delete, move a copy and play from a row. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    /**
     * All three are set again by openDownloads before each test. list is the fragment's items
     * RecyclerView.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var folder: File
    private lateinit var list: RecyclerView

    @Before
    fun openDownloads() {
        // FileProvider caches the roots of the first test's folders: forget them.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // The retriever only sees a file descriptor: the two files are told apart by their size.
        DataSource.setFileDescriptorTransform { fd, _ -> FileInputStream(fd).channel.size().toString() }
        // The keys "3" and "5" are the byte sizes of a.mp4 and b.mkv. 65000 ms shows as 01:05, and
        // 3725000 ms shows as 1:02:05 (1 h, 2 min, 5 s).
        ShadowMediaMetadataRetriever.addMetadata("3", METADATA_KEY_DURATION, "65000")
        ShadowMediaMetadataRetriever.addMetadata("5", METADATA_KEY_DURATION, "3725000")
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        File(folder, "a.mp4").writeText("aaa")
        File(folder, "b.mkv").writeText("bbbbb")
        // commitNow attaches the fragment synchronously, so the items view can be found on the
        // next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DownloadsFragment()).commitNow()
        list = activity.findViewById(R.id.items)
        // The durations arrive in this order, so row 0 is a.mp4 and row 1 is b.mkv for every test.
        idleUntil { texts(R.id.durationView) == listOf("01:05", "1:02:05") }
        // Names are shown without their extensions: a.mp4 becomes a, and b.mkv becomes b.
        assertEquals(listOf("a", "b"), texts(R.id.nameView))
    }

    /**
     * Reads view [id] in every row that is attached now; with only two rows, all of them are
     * attached.
     */
    private fun texts(id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Depth-first search that returns the first view [match] accepts, starting with this view
     * itself.
     */
    private fun View.find(match: (View) -> Boolean): View? = if (match(this)) this else
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(match) } }

    /** Opens the row's menu and picks its [item]th entry (0 delete, 1 move). */
    private fun menu(row: Int, item: Int) {
        // Past the menu button's 500 ms debounce (the clock starts near zero).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The menu button's click is only taken after the looper clock has been moved past the
        // debounce.
        list.getChildAt(row).findViewById<View>(R.id.menuButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup menu lives in its own window, outside the activity's view tree, so it is taken
        // as the last view added to the window manager.
        val popup = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.last()
        (popup.find { it is ListView } as ListView).performItemClick(null, item, 0)
        // Idling lets the chosen entry open its dialog or start its picker before the caller
        // checks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rowClickPlaysTheFile() {
        list.getChildAt(0).performClick()
        // The started intent carries the play intent in EXTRA_INTENT, as a chooser does. The file
        // is shared through the FileProvider, where external_files/Download/a.mp4 names a.mp4.
        val play = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("content://com.syviro.king.fileprovider/external_files/Download/a.mp4", play.dataString)
    }

    @Test
    fun deletesAskThenRemoveFileAndRowEachTime() {
        // Deletes row 0 twice. The first time a.mp4 goes and only b is left; the second time b.mkv
        // goes and the list is empty.
        for ((left, file) in listOf(listOf("b") to "a.mp4", emptyList<String>() to "b.mkv")) {
            menu(0, 0)
            // The file must still exist while the confirm dialog is open, so nothing is deleted
            // before the positive button is clicked.
            assertTrue(File(folder, file).exists())
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
            idleUntil { !File(folder, file).exists() && texts(R.id.nameView) == left }
        }
    }

    @Test
    fun moveCopiesToThePickedDocument() {
        // Row 1 is b.mkv, and menu entry 1 is move.
        menu(1, 1)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.action)
        // An empty file under the cache dir is handed back as the picked document through its file
        // URI.
        val picked = File(activity.cacheDir, "picked.mp4").apply { createNewFile() }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idleUntil { ShadowToast.getTextOfLatestToast() == "Archivo copiado" }
        // The copy holds b.mkv's five bytes, which shows that row 1's file was copied and not
        // a.mp4.
        assertEquals("bbbbb", picked.readText())
    }
}
