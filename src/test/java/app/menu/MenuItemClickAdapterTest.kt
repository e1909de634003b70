/*
 * Checks that MenuItemClickAdapter, set as a MenuBuilder callback, forwards item clicks to
 * PopupMenuHost's listener. While no listener is set, it returns false so the menu treats the
 * click as unhandled.
 */
package app.menu

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MenuItemClickAdapterTest {
    @Test
    fun routesTheClickOrReportsItUnhandled() {
        val host = PopupMenuHost()
        val menu = MenuBuilder(RuntimeEnvironment.getApplication())
        menu.setCallback(MenuItemClickAdapter(host))
        val item = menu.add("Abrir")
        assertFalse(menu.performItemAction(item, 0))
        val clicked = mutableListOf<MenuItem>()
        // The listener is assigned after the adapter was built, so the adapter must read the
        // host's listener at click time.
        host.itemClickListener = PopupMenuHost.ItemClickListener { clicked += it }
        assertTrue(menu.performItemAction(item, 0))
        assertEquals(listOf(item), clicked)
    }
}
