package app.details.loader

import com.google.android.material.snackbar.Snackbar
import com.syviro.king.ui.details.DetailsActivity

/** Once the "Contenido no agregado" notice is dismissed, the FAB stays off, as after a cancelled chapter list. */
class SnackbarDismissCallback(private val activity: DetailsActivity) : Snackbar.Callback() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        activity.binding.fab.isEnabled = false
    }
}
