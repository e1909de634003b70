/*
 * Serves one GenreFragment page per genre in items, with the genre name as the tab title. The
 * pager creates pages on demand.
 */
package app.genre

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app.media.Genre

class GenrePagerAdapter(
    fm: FragmentManager,
    private val items: List<Genre>
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence = items[position].genreName

    override fun getItem(position: Int): Fragment {
        val genre = items[position]
        val fragment: Fragment = GenreFragment()
        // These keys must match what GenreFragment reads: "id" for the flow, and "type" and
        // "genre" for its adapter.
        fragment.arguments = Bundle().apply {
            putString("id", genre.genreId)
            putInt("type", genre.code)
            putString("genre", genre.genreName)
        }

        return fragment
    }
}
