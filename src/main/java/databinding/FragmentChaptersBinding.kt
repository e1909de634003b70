/*
 * Binds a season page: the CoordinatorLayout root and its chapter RecyclerView.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.syviro.king.R

/** View binding of fragment_chapters, the page of one season. */
class FragmentChaptersBinding private constructor(
    val coordinator: CoordinatorLayout,
    val chapterList: RecyclerView
) {
    /**
     * root is an alias of coordinator, so both names refer to the same view.
     */
    val root: CoordinatorLayout get() = coordinator

    companion object {
        /**
         * parent supplies the layout params. With attach true, inflate returns the parent, which
         * bind's cast accepts only if the parent is a CoordinatorLayout.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentChaptersBinding =
            bind(inflater.inflate(R.layout.fragment_chapters, parent, attach))

        fun bind(view: View): FragmentChaptersBinding = FragmentChaptersBinding(
            view as CoordinatorLayout,
            view.findViewById(R.id.chapterList)
        )
    }
}
