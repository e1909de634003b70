/*
 * Opens a series in DetailsActivity from test web data, presses its FAB, and builds
 * ChaptersActivity from the intent the FAB started for a result. The first test registers a
 * package under the player's name and checks the two season tabs and the chapter rows. It then
 * plays a one-source chapter and a two-source chapter through their dialogs. Each play must show
 * the row's seen mark and start a view of the resolved URL, and the first must also store a
 * chapter. The second test serves a series whose file is missing and follows the cancelled result
 * back into the details.
 */
package com.syviro.king.ui.details.chapters

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.details.fragment.DetailsFragment
import com.syviro.king.R
import com.syviro.king.database.DB
import com.syviro.king.ui.details.DetailsActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The series FAB opens the seasons, a chapter plays through the resolve path and is marked seen. */
@RunWith(RobolectricTestRunner::class)
class ChaptersTest {
    @Before
    fun serve() = TestWeb.start()

    /**
     * Depth-first search for the first TextView whose text equals [text]. A view that is neither a
     * TextView nor a ViewGroup ends its branch with null.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** The details of series [id] with its FAB pressed, and the chapters screen it asked for. */
    private fun openChapters(id: String): Pair<DetailsActivity, ChaptersActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
            .putExtra("link", "/tv/$id").putExtra("type", 1)
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        // itemTitle only becomes "Serie" once the page has loaded, so the FAB is pressed only
        // after the series is known.
        idleUntil { details.itemTitle == "Serie" }
        details.binding.fab.performClick()
        // nextStartedActivityForResult takes the request off the shadow's queue, so a second read
        // would give the next request.
        val request = shadowOf(details).nextStartedActivityForResult
        assertEquals(6698, request.requestCode)
        // Robolectric records startActivity calls but launches nothing, so the chapters screen is
        // built by hand from the recorded intent.
        return details to Robolectric.buildActivity(ChaptersActivity::class.java, request.intent).setup().get()
    }

    @Test
    fun seasonsAsTabsAndAPlayedChapterIsSeen() {
        // Registers a package with this name in the shadow package manager, so any lookup of the
        // player during playback finds it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.dgdev.dgplayer" })
        val chapters = openChapters("900901").second
        val tabs = chapters.findViewById<TabLayout>(R.id.tab)
        idleUntil { tabs.tabCount == 2 }
        assertEquals(listOf("Temporada 1", "Temporada 2"), (0..1).map { tabs.getTabAt(it)!!.text })
        val list = chapters.findViewById<ViewPager>(R.id.pager).findViewById<RecyclerView>(R.id.chapterList)
        idleUntil { list.childCount == 2 }
        assertEquals("Serie T1 C2", list.getChildAt(1).findViewById<TextView>(R.id.chapterLabel).text.toString())
        list.getChildAt(1).performClick()
        playAndSeeMark(chapters, list, 1)
        // The stored key is the String hash of "900901.1.2" widened to Long. It matches series
        // 900901 with the row labelled T1 C2.
        idleUntil { DB.INSTANCE.chapterDao().exists("900901.1.2".hashCode().toLong()) }

        // A chapter with two sources asks for one first.
        chapters.findViewById<ViewPager>(R.id.pager).currentItem = 1
        // The second page's list is reached through its fragment. Searching the pager by id would
        // find the first page's chapterList, which has the same id.
        val season2 = (chapters.supportFragmentManager.fragments[1] as DetailsFragment).binding.chapterList
        idleUntil { season2.childCount == 1 }
        season2.getChildAt(0).performClick()
        // A chapter with two sources opens a choice dialog first. A source is picked by clicking
        // the parent row of its "Sub" label.
        idleUntil { dialogView("Sub") != null }
        (dialogView("Sub")!!.parent as View).performClick()
        // "Seleccionar" confirms the choice. After that the options sheet opens, as it does for a
        // one-source chapter.
        dialogView("Seleccionar")!!.performClick()
        playAndSeeMark(chapters, season2, 0)
    }

    /**
     * Searches the window of the newest dialog. Gives null when no dialog has been shown or when
     * the text is not found in it.
     */
    private fun dialogView(text: String) = ShadowDialog.getLatestDialog()?.window?.decorView?.find(text)

    /** "Reproducir" in the options sheet of the resolved stream plays it and marks the row. */
    private fun playAndSeeMark(chapters: ChaptersActivity, list: RecyclerView, row: Int) {
        idleUntil { dialogView("Reproducir") != null }
        (dialogView("Reproducir")!!.parent as View).performClick()
        // The looper runs until the played row shows its seen mark.
        idleUntil { list.getChildAt(row).findViewById<View>(R.id.seenMark).visibility == View.VISIBLE }
        // nextStartedActivity pops the oldest unread start on the chapters screen, which must be
        // the view of the resolved stream URL.
        assertEquals("https://s1.videos.sh/s.mp4", shadowOf(chapters).nextStartedActivity.dataString)
    }

    @Test
    fun aMissingFileCancelsAndTheDetailsSaySo() {
        val (details, chapters) = openChapters("900902")
        // The chapters screen finishes itself when the series has no file.
        idleUntil { chapters.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chapters).resultCode)
        // Robolectric does not pass results between activities, so the cancelled result is handed
        // to the details by hand.
        shadowOf(details).receiveResult(chapters.intent, shadowOf(chapters).resultCode, null)
        idleUntil { details.window.decorView.find("Contenido no agregado") != null }
        // After a cancelled result the FAB stays disabled, so the chapters cannot be asked for
        // again.
        assertFalse(details.binding.fab.isEnabled)
    }
}
