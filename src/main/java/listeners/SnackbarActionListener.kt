/*
 * Callback for the snackbar shown on a details screen; the kind fixed at construction decides what
 * closing it does.
 */
package listeners

import com.google.android.material.snackbar.Snackbar
import com.syviro.king.ui.details.DetailsActivity

/**
 * Kind 1: once the "Contenido no agregado" snackbar is dismissed, the details FAB stays off.
 */
class SnackbarActionListener(private val activity: DetailsActivity, private val kind: Int) : Snackbar.Callback() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // Any other kind leaves the FAB alone, whatever the dismiss event.
        if (kind == 1) activity.binding.fab.isEnabled = false
    }
}
