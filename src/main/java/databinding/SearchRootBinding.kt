package databinding

import android.view.View

/** The views of search_root_fragment; [variant] 1 holds the pager (first) and its tabs (second). */
class SearchRootBinding(val variant: Int, val first: View, val second: View)
