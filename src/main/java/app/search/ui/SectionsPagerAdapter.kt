/*
 * Pairs each tab position with a SearchResultsFragment whose type argument equals that position;
 * only the visible page is resumed.
 */
package app.search.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The film tab (type 0) and the TV tab (type 1) of the search results.
 */
class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 2

    override fun getItem(position: Int): Fragment =
        SearchResultsFragment().apply { arguments = bundleOf("type" to position) }

    /**
     * Any position other than 0 is titled as series.
     */
    override fun getPageTitle(position: Int) = if (position == 0) "Películas" else "Series"
}
