/*
 * Finds the chapters screen's toolbar, pager and tabs once, from an inflated layout whose root
 * must be a LinearLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syviro.king.R

/** View binding of activity_chapters. */
class ActivityChaptersBinding private constructor(
    val root: LinearLayout,
    val toolBar: Toolbar,
    val pager: ViewPager,
    val tab: TabLayout
) {
    companion object {
        /**
         * Inflated without a parent, so the layout params of the XML root are not applied until
         * the view is attached somewhere.
         */
        fun inflate(inflater: LayoutInflater): ActivityChaptersBinding =
            bind(inflater.inflate(R.layout.activity_chapters, null, false))

        /**
         * The cast throws if the root is not a LinearLayout.
         */
        fun bind(view: View): ActivityChaptersBinding = ActivityChaptersBinding(
            view as LinearLayout,
            view.findViewById(R.id.toolBar),
            view.findViewById(R.id.pager),
            view.findViewById(R.id.tab)
        )
    }
}
