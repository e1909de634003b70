/*
 * Drives DetailsActivity against the local test web server, which is started before each test. The
 * activity is reached once through the card extras and once through a VIEW intent whose data query
 * holds the URL-encoded link. Both ways must fill the title and synopsis from the same sample
 * page, which the shared showsPage helper checks. They differ in the favourite menu: the add item
 * when nothing is stored, and the remove item when the repository already holds the link.
 */
package com.syviro.king.ui.details

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.media.FavoriteItem
import app.migration.FavoritesRepository
import com.syviro.king.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.TestWeb
import java.net.URLEncoder
import testing.idleUntil

/** Details from a card or a shared link show the local page and its comments; the menu follows the stored favourite. */
@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    @Before
    fun web() = TestWeb.start()

    /** Opens the details and waits for the page, the poster and the menu (item [menuId]). */
    private fun showsPage(intent: Intent, menuId: Int): DetailsActivity {
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        val menu = details.findViewById<Toolbar>(R.id.toolbar).menu
        // The poster and the menu item's visibility both settle after setup returns, so the main
        // looper runs until both hold. Asserting straight after setup could see neither.
        idleUntil { details.binding.poster.drawable != null && menu.findItem(menuId)?.isVisible == true }
        assertEquals("El club", details.binding.titleText.text.toString())
        assertEquals("Un oficinista conoce a un vendedor.", details.findViewById<TextView>(R.id.id_sinopsis).text)
        return details
    }

    @Test
    fun cardShowsThePageAndOffersToAdd() {
        val card = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
            .putExtra("link", "/movie/4501").putExtra("image", "/t/p/details.png").putExtra("type", 0)
        val comments = showsPage(card, R.id.add_favorite).findViewById<WebView>(R.id.comments_fragment)
        idleUntil { shadowOf(comments).lastLoadedUrl != null }
        // The comments view loads the plugin URL with the page's full address URL-encoded, so
        // /movie/4501 appears as https%3A%2F%2Fwww.themoviedb.org%2Fmovie%2F4501.
        assertTrue(shadowOf(comments).lastLoadedUrl.contains("comments.php?app_id=YOUR_FACEBOOK_APP_ID&href=" +
            URLEncoder.encode("https://www.themoviedb.org/movie/4501", "utf-8")))
    }

    @Test
    fun sharedLinkShowsThePageWithItsPosterAndOffersToRemoveAStoredFavourite() {
        // runBlocking waits until the favourite is stored, before the activity looks it up to
        // choose its menu item.
        runBlocking { FavoritesRepository.add(FavoriteItem("/movie/4501", "/t/p/details.png", 0, "El club")) }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/share?data=%2Fmovie%2F4501"))
        val details = showsPage(link, R.id.remove_favorite)
        // The shared link carries no image extra, so the activity must have written this extra
        // onto its own intent from the page it loaded.
        assertEquals("/t/p/details.png", details.intent.getStringExtra("image"))
        // findItem gives null, so the add item is missing from the menu, not just hidden.
        assertEquals(null, details.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.add_favorite))
    }
}
