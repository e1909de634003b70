/*
 * Forwards menu item selection from a MenuBuilder to the host's click listener, when one is set.
 */
package app.menu

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder

/**
 * Helper to deal with menu item click
 */
@Suppress("UNCHECKED_CAST")
class MenuItemClickAdapter(private val host: PopupMenuHost) : MenuBuilder.Callback {
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // Returns true only when a listener exists; with no listener the click is reported as not
        // handled.
        host.itemClickListener?.let {
            (it.onItemClicked as (MenuItem) -> Unit).invoke(item)
            return true
        }
        return false
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}
}
