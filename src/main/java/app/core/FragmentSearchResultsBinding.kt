/*
 * A view binding whose root RecyclerView is exposed both as list and as root. The private
 * constructor leaves bind as the only way in, and bind's cast throws ClassCastException for any
 * other view type.
 */
package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_search_results, whose root is the result list. */
class FragmentSearchResultsBinding private constructor(val list: RecyclerView) : ViewBinding {

    override fun getRoot(): RecyclerView = list

    companion object {
        fun bind(view: View): FragmentSearchResultsBinding = FragmentSearchResultsBinding(view as RecyclerView)
    }
}
