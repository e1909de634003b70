/*
 * Builds the search screen once its view exists. It finds the pager and tab views, builds the
 * binding from them, gives the pager a SectionsPagerAdapter and links the tabs to it. If either
 * view is absent, it throws.
 */
package com.syviro.king.ui.search

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syviro.king.R
import databinding.SearchRootBinding
import app.search.ui.SectionsPagerAdapter
import androidx.viewbinding.ViewBindings

class SearchRootFragment : Fragment(R.layout.search_root_fragment) {

    private lateinit var binding: SearchRootBinding

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // id of the view being looked up, reported if it is missing
        var id = R.id.pager
        val pager = ViewBindings.findChildViewById<ViewPager>(view, id)
        if (pager != null) {
            id = R.id.tabs
            val tabs = ViewBindings.findChildViewById<TabLayout>(view, id)
            if (tabs != null) {
                // The cast fails with ClassCastException unless the root is a CoordinatorLayout.
                view as CoordinatorLayout
                // variant 1 holds the pager and its tab layout
                binding = SearchRootBinding(1, pager, tabs)
                pager.adapter = SectionsPagerAdapter(childFragmentManager)
                tabs.setupWithViewPager(pager)
                return
            }
        }
        // id still holds the id of the lookup that failed, so the message names either pager or
        // tabs.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
