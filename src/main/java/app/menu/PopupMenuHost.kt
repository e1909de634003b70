/*
 * Holds a replaceable click callback for a popup menu, wrapped in an ItemClickListener.
 */
package app.menu

import android.view.MenuItem

/**
 * Owner of a popup menu; its listener, when set, gets the clicked item.
 */
class PopupMenuHost(var itemClickListener: ItemClickListener? = null) {
    class ItemClickListener(val onItemClicked: (MenuItem) -> Unit)
}
