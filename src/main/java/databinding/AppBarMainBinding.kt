/*
 * Looks up the toolbar and the MaterialSearchView inside the app bar view it is given; it never
 * inflates anything.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.syviro.king.R

/** Binding of app_bar_main, included in activity_main. */
class AppBarMainBinding(
    private val rootView: View,
    val toolbar: Toolbar,
    val searchView: MaterialSearchView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * findViewById returns null when an id is missing, which makes the non-null fields fail at
         * once.
         */
        fun bind(view: View): AppBarMainBinding =
            AppBarMainBinding(view, view.findViewById(R.id.toolbar), view.findViewById(R.id.search_view))
    }
}
