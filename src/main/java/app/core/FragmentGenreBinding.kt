/*
 * A hand-written ViewBinding for a layout whose root is itself a RecyclerView. bind casts the
 * view, so any other root throws ClassCastException.
 */
package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of fragment_genre, whose root is the grid. */
class FragmentGenreBinding(private val rootView: RecyclerView) : ViewBinding {

    override fun getRoot(): RecyclerView = rootView

    companion object {
        fun bind(view: View): FragmentGenreBinding = FragmentGenreBinding(view as RecyclerView)
    }
}
