/*
 * Click listener that builds a fresh popup menu on each accepted tap: the download menu is
 * inflated, filter may change its items, and each chosen item goes to onItem.
 */
package menus

import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.syviro.king.R

/**
 * Opens a download row's popup menu at anchor; taps closer than 500 ms to the last one are
 * ignored. filter prepares the menu before it shows.
 */
class DebouncedClickListener(
    private val anchor: View,
    private val filter: (Menu) -> Unit,
    private val onItem: (MenuItem) -> Unit
) : View.OnClickListener {

    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // For example, with the last accepted tap at 10 000 ms, a tap at 10 300 is dropped and one
        // at 10 500 opens the menu; lastClick moves only on accepted taps.
        if (now - lastClick < 500) return
        lastClick = now
        PopupMenu(anchor.context, anchor).apply {
            inflate(R.menu.menu_download)
            filter(menu)
            setOnMenuItemClickListener {
                onItem(it)
                true
            }
        }.show()
    }
}
