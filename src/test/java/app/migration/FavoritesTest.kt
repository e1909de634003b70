/*
 * Covers favourites end to end. Each test gets an empty Room database and an anonymous user, and
 * stored() reads the favourites collection back as a plain list. addListShareAndRemove keeps the
 * favourites screen open in MainActivity while it drives the details toolbar. It checks that the
 * list, the store and the menu's add/remove item change together. The migration test fills Room,
 * starts MainActivity, waits for the first_migrate flag, and checks the store got everything in
 * one batch. A second start must not copy again.
 */
package app.migration

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.media.ChapterEntry
import app.media.FavoriteItem
import com.google.android.material.navigation.NavigationView
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import com.syviro.king.MainActivity
import com.syviro.king.R
import com.syviro.king.database.DB
import com.syviro.king.ui.details.DetailsActivity
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.TestWeb
import java.time.Duration
import testing.idleUntil

/** Favourites from the details menu and the favourites screen; the one-time migration to the store. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshUserAndDatabase() {
        TestWeb.start()
        // Replacing DB.INSTANCE gives each test an empty database. allowMainThreadQueries lets
        // both the test and the activity query it from the main thread.
        DB.INSTANCE = Room.databaseBuilder(app, DB::class.java, "king.db").allowMainThreadQueries().build()
        FirebaseAuth.getInstance().signInAnonymously()
    }

    private fun stored() = runBlocking {
        // runBlocking with await turns the asynchronous read into a blocking one, so the
        // assertions can compare plain lists.
        Firebase.firestore.collection(FavoritesRepository.favorites).get().await().toObjects(FavoriteItem::class.java)
    }

    /** Opens the details and waits for the page and its menu. */
    private fun details(intent: Intent): DetailsActivity {
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        // Menu actions only work once the page has loaded, so the wait covers both the poster and
        // the add item.
        idleUntil { details.binding.poster.drawable != null && menuOf(details).findItem(R.id.add_favorite)?.isVisible == true }
        return details
    }

    private fun menuOf(details: DetailsActivity) = details.findViewById<Toolbar>(R.id.toolbar).menu

    /** Shares from the menu and gives the intent the chooser offers. */
    private fun share(details: DetailsActivity): Intent {
        menuOf(details).performIdentifierAction(R.id.share_favorite, 0)
        idleUntil { shadowOf(details).peekNextStartedActivity() != null }
        // The share goes through a chooser, and the intent it offers travels in EXTRA_INTENT.
        return shadowOf(details).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test
    fun addListShareAndRemove() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The favourites screen is opened first so the same RecyclerView can be watched while
        // items are added and removed.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.favorites_container_fragment, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val details = details(Intent(app, DetailsActivity::class.java)
            .putExtra("link", "/movie/4501").putExtra("image", "/t/p/details.png").putExtra("type", 0))
        val menu = menuOf(details)
        val items = main.findViewById<RecyclerView>(R.id.items)
        assertEquals(0, items.adapter!!.itemCount)

        menu.performIdentifierAction(R.id.add_favorite, 0)
        // Both the list row and the swap from add_favorite to remove_favorite happen
        // asynchronously, so the test waits for both.
        idleUntil { items.findViewHolderForAdapterPosition(0) != null && menu.findItem(R.id.remove_favorite) != null }
        // The stored title comes from the loaded page; the intent only carries the link, image and
        // type.
        assertEquals(listOf(FavoriteItem("/movie/4501", "/t/p/details.png", 0, "El club")), stored())
        items.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("/movie/4501", shadowOf(main).nextStartedActivity.getStringExtra("link"))

        val sent = share(details)
        // The link is percent-encoded into the data parameter of the share address.
        assertEquals("http://app.example/share?data=%2Fmovie%2F4501", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        menu.performIdentifierAction(R.id.remove_favorite, 0)
        idleUntil { items.adapter!!.itemCount == 0 && menu.findItem(R.id.add_favorite) != null }
        assertEquals(emptyList<FavoriteItem>(), stored())
    }

    @Test
    fun aTitleWithoutPosterSharesTheLinkAlone() {
        // The details are opened from a VIEW intent carrying a share link instead of extras. The
        // shared text is that same link, with no stream attached.
        val sent = share(details(Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/share?data=%2Fmovie%2F4502"))))
        assertEquals("http://app.example/share?data=%2Fmovie%2F4502", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun localFavouritesAndChaptersMigrateOnceInOneBatch() {
        val local = listOf(FavoriteItem("/movie/1", "/a.png", 0, "Uno"), FavoriteItem("/tv/2", "/b.png", 1, "Dos"))
        runBlocking { local.forEach { DB.INSTANCE.favItemDao().insertItem(it) } }
        DB.INSTANCE.chapterDao().insert(ChapterEntry(7))
        var changes = 0
        // Counting snapshot events shows the migration wrote in one batch: one write per document
        // would raise the count above two.
        Firebase.firestore.collection(FavoritesRepository.favorites).addSnapshotListener { _, _ -> changes++ }
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // first_migrate turning true marks the end of the migration.
        idleUntil { prefs.getBoolean("first_migrate", false) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(local.toSet(), stored().toSet())
        assertEquals(2, changes) // the first snapshot and one batch
        val stage = runBlocking { Firebase.firestore.collection(FavoritesRepository.stage).get().await() }
        // Chapters are copied into the collection named by FavoritesRepository.stage.
        assertEquals(listOf(ChapterEntry(7)), stage.toObjects(ChapterEntry::class.java))

        // One favourite is removed from the store before a second start. If the migration ran
        // again, Room would bring it back.
        runBlocking { FavoritesRepository.remove(local[0]) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The real sleep gives work running off the main looper time to finish, which idling the
        // looper alone does not cover.
        Thread.sleep(300)
        assertEquals(listOf(local[1]), stored())
    }
}
