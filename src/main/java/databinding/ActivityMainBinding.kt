/*
 * Wraps the main screen's DrawerLayout root together with the binding of its included app bar,
 * which is built from the include's view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.syviro.king.R

/** Binding of activity_main. */
class ActivityMainBinding(
    private val rootView: DrawerLayout,
    val appBarMain: AppBarMainBinding
) : ViewBinding {

    override fun getRoot(): DrawerLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))

        /**
         * The include must carry the id app_bar_main; AppBarMainBinding then binds its child
         * views.
         */
        fun bind(view: View): ActivityMainBinding = ActivityMainBinding(
            view as DrawerLayout,
            AppBarMainBinding.bind(view.findViewById(R.id.app_bar_main))
        )
    }
}
