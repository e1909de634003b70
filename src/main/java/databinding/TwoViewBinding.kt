package databinding

import android.view.View

/** Holds two views of a layout; kind tells the layouts apart (3: f_list, pager and tabs). */
class TwoViewBinding(val kind: Int, val first: View, val second: View)
