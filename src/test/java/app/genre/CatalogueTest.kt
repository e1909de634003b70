/*
 * Tests the genre catalogue. The main screen's list fragment builds a tab per genre, and each
 * genre fragment pages its list from the local server. Cards open the details screen, the paging
 * source chooses the refresh page, and a card size change rebuilds the grid.
 */
package app.genre

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.paging.LoadState
import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadResult.Page
import androidx.paging.PagingState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import app.main.CardSizePrefs
import app.executor.ApiClients
import app.media.GenrePagingSource
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.syviro.king.MainActivity
import com.syviro.king.R
import com.syviro.king.sources.ListItemApi
import com.syviro.king.ui.details.DetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestWeb
import testing.idleUntil

/** The film tab "Acción" pages the local list 142602 (pages 1 and 2; page 3 fails) into cards; a card opens its details. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    @Test
    fun genreTabShowsTheListAcrossPagesOpensDetailsAndRetries() {
        TestWeb.start()
        FirebaseAuth.getInstance().signInAnonymously()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments[0] as ListFragment
        assertEquals("Acción", (list.binding.second as TabLayout).getTabAt(0)!!.text)
        val genre = list.childFragmentManager.fragments.filterIsInstance<GenreFragment>()
            .first { it.requireArguments().getString("id") == "142602" }
        var errors = 0
        // Reaching 2 errors shows that the failed page 3 was requested again after its first
        // error, while the items of pages 1 and 2 remain.
        genre.model.addLoadStateListener { if (it.append is LoadState.Error) errors++ }
        idleUntil { errors >= 2 }
        assertEquals(listOf(550, 551, 552), genre.model.snapshot().items.map { it.id })

        val card = genre.binding.root.findViewHolderForAdapterPosition(1) as GenreAdapter.GenreViewHolder
        card.card.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, intent.component?.className)
        // The link carries the language query, and the image is the full poster url built from the
        // item's path.
        assertEquals("/movie/550?language=es", intent.getStringExtra("link"))
        assertEquals("https://www.themoviedb.org/t/p/w600_and_h900_bestv2/a.jpg", intent.getStringExtra("image"))
        assertEquals(0, intent.getIntExtra("type", -1))
        // The last analytics event logged must be the category-open event.
        assertEquals("abrir_categoria", FirebaseAnalytics.getInstance(main).events.last().first)
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        // Opening the intent for real shows that it carries enough for the details screen to load
        // the film's title.
        idleUntil { details.binding.titleText.text.toString() == "El club de la lucha" }
    }

    @Test
    fun aRefreshStartsFromThePageOfTheAnchorItem() {
        val item = ListItemApi(550, "movie", "/a.jpg")
        val pages = listOf(Page(List(20) { item }, null, 2), Page(List(20) { item }, null, 3))
        val source = GenrePagingSource(ApiClients.genreApi, "142602") {}
        // Anchor 0 falls in the first page, whose next key 2 gives refresh key 1; anchor 25 falls
        // in the second page, whose next key 3 gives 2.
        assertEquals(listOf(1, 2), listOf(0, 25).map { source.getRefreshKey(PagingState(pages, it, PagingConfig(20), 0)) })
    }

    @Test
    fun aCardSizeChangeRebuildsTheGridAndStillDropsTheFooterOfAnEndedList() {
        TestWeb.start()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The local list 142797 ends on its first page.
        val genre = GenreFragment().apply { arguments = bundleOf("id" to "142797", "type" to 0, "genre" to "Infantiles") }
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, genre).commitNow()
        // The footer adapter leaves the concat adapter once the list reports its end.
        val footerGone = { (genre.binding.root.adapter as ConcatAdapter).adapters.none { it is LoadingFooterAdapter } }
        idleUntil(footerGone)
        // The saved size has to reach the live fragment and rebuild its grid without the fragment
        // being recreated.
        CardSizePrefs.saveCardSize(host.get(), 71)
        // 320 dp wide screen: 71 dp cards give 4 columns.
        assertEquals(4, (genre.binding.root.layoutManager as GridLayoutManager).spanCount)
        // The rebuilt grid must still have no footer and must keep the single film of the ended
        // list.
        idleUntil { footerGone() && genre.model.snapshot().items.map { it.id } == listOf(553) }
        // Destroys the host activity so that the fragment does not outlive the test.
        host.destroy()
    }
}
