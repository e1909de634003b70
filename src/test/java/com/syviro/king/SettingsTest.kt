/*
 * Checks that the settings take effect elsewhere. The card-size seek bar must change the column
 * count of a GenreFragment grid already on screen in another activity. Turning off the recommended
 * player must make OptionSelectAction play through a generic chooser. settings() opens
 * SettingsActivity and returns the preference list, and find() searches it for the control to use.
 */
package com.syviro.king

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import app.details.loader.OptionSelectAction
import app.extractor.core.VideoSource
import app.genre.GenreFragment
import app.ui.FragmentHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings change the grids' card size and the player choice. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Depth-first: the view itself, then each child's subtree in order. Returns null when nothing
     * matches.
     */
    private fun View.find(match: (View) -> Boolean): View? = if (match(this)) this else
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(match) } }

    private fun settings(): Pair<SettingsActivity, View> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The preference screen is the first fragment, and its listView holds the setting rows.
        return activity to (activity.supportFragmentManager.fragments[0] as PreferenceFragmentCompat).listView
    }

    @Test
    fun aSmallerCardSizeRebuildsTheGridWithMoreColumns() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val genre = GenreFragment().apply { arguments = bundleOf("id" to "142602", "type" to 0, "genre" to "Acción") }
        // commitNow makes the fragment's binding exist before the grid is read.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, genre).commitNow()
        val grid = genre.binding.root
        // 320 dp wide screen: 92 dp cards give 3 columns.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        val seekBar = settings().second.find { it is SeekBar } as SeekBar
        // Three arrow-key steps of 7 dp: 71 dp cards give 4 columns.
        repeat(3) { seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        // Destroying the host ends the fragment whose grid was checked.
        host.destroy()
    }

    @Test
    fun playerSwitchedOffPlaysThroughTheGenericChooser() {
        val (activity, list) = settings()
        // The title TextView sits two levels below the clickable row, hence parent.parent.
        list.find { it is TextView && it.text == "Usar el reproductor recomendado" }!!.let { it.parent.parent as View }.performClick()
        var done = false
        val source = VideoSource("720p", "https://s1.videos.sh/s.mp4")
        // The action is invoked directly with the source. Its callback sets done, which is checked
        // at the end.
        OptionSelectAction("Reproducir", MaterialDialog(activity), "Serie", source, { done = true }, null, FragmentHost(activity))()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Reproducir en", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser wraps an intent whose data is the source's URL.
        assertEquals(source.url, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.dataString)
        assertTrue(done)
    }
}
