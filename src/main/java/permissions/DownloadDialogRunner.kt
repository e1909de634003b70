/*
 * Runs a one-off runtime permission request through the activity's result registry, without tying
 * the registration to a lifecycle.
 */
package permissions

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import results.PermissionResult

object DownloadDialogRunner {
    /** Asks for the permission (at once when already granted) and hands the granted ones to onResult. */
    fun requestPermissions(activity: ComponentActivity, permission: String, onResult: (PermissionResult) -> Unit) {
        // The launcher is declared before it is registered so that the result callback can
        // unregister its own launcher; nothing else removes this registration.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permissions.$permission",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grants ->
            launcher?.unregister()
            onResult(PermissionResult(grants.filterValues { it }.keys.toList()))
        }
        launcher.launch(arrayOf(permission))
    }
}
