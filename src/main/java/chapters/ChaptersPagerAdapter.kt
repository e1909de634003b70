/*
 * Turns the season map of SeasonChapters into pages, each one a DetailsFragment made for one
 * season key.
 */
package chapters

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.details.fragment.DetailsFragment
import app.media.SeasonChapters

/** One page per season, in the order of the sources file. */
@Suppress("DEPRECATION")
class ChaptersPagerAdapter(fm: FragmentManager, seasons: SeasonChapters) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The keys are copied once, so the pages follow the map's iteration order and ignore later
     * changes to the map.
     */
    private val keys = seasons.seasons.keys.toList()

    override fun getCount() = keys.size

    override fun getItem(position: Int) = DetailsFragment.newInstance(keys[position])

    override fun getPageTitle(position: Int) = "Temporada ${keys[position]}"
}
