/*
 * Updates a DetailsActivity once a Uri task finishes, or asks it to load another source.
 */
package app.details.loader

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.syviro.king.ui.details.DetailsActivity

class DetailsCompleteListener(private val flag: Int, private val activity: DetailsActivity) : OnCompleteListener<Uri> {
    override fun onComplete(task: Task<Uri>) {
        // Only a failure with flag 1 calls loadSource(2); a failure with any other flag sets
        // isFavorite to false.
        if(task.isSuccessful || flag != 1) {
            activity.isFavorite = task.isSuccessful
            activity.invalidateOptionsMenu()
        } else {
            activity.loadSource(2)
        }
    }
}
