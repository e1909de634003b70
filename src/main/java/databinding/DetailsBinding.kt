/*
 * Holds the views of the details screen, each looked up once by id in bind, with the root cast to
 * CoordinatorLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.syviro.king.R

/** View binding of details; the root is also the snackbar container. */
class DetailsBinding private constructor(
    private val rootView: CoordinatorLayout,
    val container: CoordinatorLayout,
    val fab: FloatingActionButton,
    val poster: ImageView,
    val toolbar: Toolbar,
    val pager: ViewPager,
    val tabs: TabLayout,
    val coverBackdrop: ImageView,
    val titleText: TextView
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * Inflated without a parent, so the caller decides where the root is attached.
         */
        fun inflate(inflater: LayoutInflater): DetailsBinding =
            bind(inflater.inflate(R.layout.details, null, false))

        /**
         * container is the root itself, passed twice, so snackbars attach to the same
         * CoordinatorLayout that getRoot returns. A missing id fails here, at construction, not at
         * first use.
         */
        fun bind(view: View): DetailsBinding = DetailsBinding(
            view as CoordinatorLayout,
            view,
            view.findViewById(R.id.fab),
            view.findViewById(R.id.poster),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.pager),
            view.findViewById(R.id.tabs),
            view.findViewById(R.id.cover_backdrop),
            view.findViewById(R.id.title_text)
        )
    }
}
