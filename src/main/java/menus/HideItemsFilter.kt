/*
 * No-op filter that leaves the inflated download menu unchanged.
 */
package menus

import android.view.Menu

/** Menu filter of the download rows: every item stays visible. */
object HideItemsFilter : (Menu) -> Unit {
    override fun invoke(menu: Menu) = Unit
}
