/*
 * Sends a storage download's completion back to the details screen. When the task finishes,
 * whether it succeeded or failed, the result handler runs with the task, the screen, the snackbar
 * and the local file.
 */
package listeners

import androidx.lifecycle.lifecycleScope
import app.details.loader.LinkLoader
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.storage.FileDownloadTask
import com.syviro.king.ui.details.DetailsActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Kind 1 (the only one): hands the finished sources download to LinkLoader's ResultHandler. */
class TaskCompleteListener(
    private val activity: DetailsActivity,
    private val snackbar: Snackbar,
    private val file: File,
    private val kind: Int
) : OnCompleteListener<FileDownloadTask.TaskSnapshot> {
    override fun onComplete(task: Task<FileDownloadTask.TaskSnapshot>) {
        // The handler is launched in the activity's lifecycle scope on the main dispatcher, so it
        // can touch views, and it is cancelled if the activity is destroyed first.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            LinkLoader.ResultHandler(task, activity, snackbar, file).run()
        }
    }
}
