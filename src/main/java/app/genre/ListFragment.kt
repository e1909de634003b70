/*
 * Shows the genres a subclass supplies as tabbed pages in a ViewPager. onViewCreated looks up the
 * pager and the tab strip, stores them in the binding, and gives the pager a GenrePagerAdapter
 * over the genre list. The number of genres decides both the tab mode and whether the tabs are
 * shown at all. If either view is missing, it throws with the resource name of the lookup that
 * failed.
 */
package app.genre

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syviro.king.R
import databinding.TwoViewBinding
import app.media.Genre

abstract class ListFragment : Fragment(R.layout.f_list) {

    lateinit var binding: TwoViewBinding

    /**
     * Called once per onViewCreated; its size drives the tab setup, so an empty list gets fixed,
     * visible tabs with no pages.
     */
    abstract fun getGenres(): List<Genre>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The id variable is updated before each lookup so the exception at the end names
        // whichever view was missing.
        var id = R.id.pager
        val pager = ViewBindings.findChildViewById<ViewPager>(view, id)
        if (pager != null) {
            id = R.id.tabs
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
            if (tabLayout != null) {
                // The layout root has to be a CoordinatorLayout
                view as CoordinatorLayout
                binding = TwoViewBinding(3, pager, tabLayout)
                val genres = getGenres()

                // Fixed tabs while they fit, scrollable beyond four
                tabLayout.tabMode = if (genres.size <= 4) {
                    TabLayout.MODE_FIXED
                } else {
                    TabLayout.MODE_SCROLLABLE
                }

                pager.adapter = GenrePagerAdapter(childFragmentManager, genres)

                // A single genre needs no tab strip; otherwise, with twelve genres the tabs scroll
                // and up to ten pages on each side stay alive.
                if (genres.size == 1) {
                    tabLayout.visibility = View.GONE
                } else {
                    pager.offscreenPageLimit = 10
                    tabLayout.setupWithViewPager(pager)
                }
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
