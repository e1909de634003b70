/*
 * Two fixed pages for a pager: position 0 builds the synopsis fragment and any other position the
 * comments WebFragment. Only the page in view is resumed.
 */
package app.details.loader

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The synopsis page and the comments page of DetailsActivity.
 */
class DetailsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = 2

    override fun getItem(position: Int): Fragment = if (position == 0) DetailsFragment() else WebFragment()

    override fun getPageTitle(position: Int) = if (position == 0) "Sinopsis" else "Comentarios"
}
