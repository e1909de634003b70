/*
 * Adds a click handler to one menu item by id; findItem must find that item.
 */
package extensions

import android.view.Menu

/** Runs action when the item with this id is clicked; the click counts as handled. */
fun Menu.onItemClick(id: Int, action: () -> Unit) {
    findItem(id).setOnMenuItemClickListener {
        action()
        true
    }
}
