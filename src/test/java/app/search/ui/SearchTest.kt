/*
 * Both tests open search from the toolbar, submit a query and poll the ViewPager's children. Each
 * child is a RecyclerView whose SearchResultsAdapter has a type; type 1 holds the /tv results. The
 * first test follows a TV result through its dialog to DetailsActivity. The second checks that
 * reloading the previous query's paged list never overwrites the new query's results.
 */
package app.search.ui

import android.content.DialogInterface
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.syviro.king.MainActivity
import com.syviro.king.R
import com.syviro.king.ui.details.DetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.TestWeb
import testing.idleUntil
import java.time.Duration

/** A query from the search view pages the local results (two pages of films) into both tabs; a result's dialog shows its poster and leads to the details. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun web() = TestWeb.start()

    @Test
    fun queryShowsBothTabsAndAResultOpensDetails() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        main.findViewById<MaterialSearchView>(R.id.search_view).setQuery("fight", true)
        // The submitted query is handled on the main looper before any tabs exist.
        shadowOf(Looper.getMainLooper()).idle()
        lateinit var lists: List<RecyclerView>
        idleUntil {
            val pager = main.findViewById<ViewPager>(R.id.pager)
            // The pager's children appear only once the tabs are built, so they are read again on
            // each poll. A missing pager counts as zero children.
            lists = (0 until (pager?.childCount ?: 0)).map { pager.getChildAt(it) as RecyclerView }
            // Three items in all, two films and one TV show, and each tab must have bound its
            // first row.
            lists.size == 2 && lists.all { it.findViewHolderForAdapterPosition(0) != null } &&
                lists.sumOf { it.adapter!!.itemCount } == 3
        }
        // The order of the tabs is not fixed, so the lists are compared as a set.
        val links = lists.map { (it.adapter as SearchResultsAdapter).currentList!!.map { item -> item.link } }
        assertEquals(setOf(listOf("/movie/4501", "/movie/4502"), listOf("/tv/1399")), links.toSet())
        val tv = lists.first { (it.adapter as SearchResultsAdapter).type == 1 }
        tv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The poster is the single child of the AlertDialog's custom frame, and it loads
        // asynchronously.
        val poster = dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as ImageView
        idleUntil { poster.drawable != null }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, details.component?.className)
        assertEquals("/tv/1399", details.getStringExtra("link"))
        // The result's type 1 is passed on to the details as an extra.
        assertEquals(1, details.getIntExtra("type", 0))
    }

    /** The TV tab's adapter once it shows [link] alone. */
    private fun tvResultsShow(main: MainActivity, link: String): SearchResultsAdapter {
        var tv: SearchResultsAdapter? = null
        idleUntil {
            val pager = main.findViewById<ViewPager>(R.id.pager)
            // as? skips children that are not yet RecyclerViews with a SearchResultsAdapter.
            tv = (0 until (pager?.childCount ?: 0)).mapNotNull { (pager.getChildAt(it) as? RecyclerView)?.adapter as? SearchResultsAdapter }
                .firstOrNull { it.type == 1 }
            // The wait ends only when the TV list holds exactly the given link.
            tv?.currentList?.map { it.link } == listOf(link)
        }
        return tv!!
    }

    @Test
    fun aNewQueryDropsTheListOfTheLastOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        val search = main.findViewById<MaterialSearchView>(R.id.search_view)
        search.setQuery("fight", true)
        val fight = tvResultsShow(main, "/tv/1399").currentList!!
        search.setQuery("club", true)
        val tv = tvResultsShow(main, "/tv/1400")
        // Invalidating the old data source makes it load again. The assertion then checks that
        // those results never reach the adapter now showing the new query.
        fight.dataSource.invalidate() // the last query's list loads again
        // Alternating looper idling with real sleeps lets background loads finish and post their
        // results.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        assertEquals(listOf("/tv/1400"), tv.currentList!!.map { it.link })
    }
}
