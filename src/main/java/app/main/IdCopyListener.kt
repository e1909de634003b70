package app.main

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.core.content.ContextCompat
import app.helpers.AppHelpers
import com.syviro.king.MainActivity

/**
 * Long-click listener that copies a value of the current user to the
 * clipboard under the label "id".
 */
class IdCopyListener(private val activity: MainActivity) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val clipboard = ContextCompat.getSystemService(
            activity,
            ClipboardManager::class.java
        )
        // A missing clipboard service skips the copy; with no signed-in user the clip text is
        // null.
        clipboard?.setPrimaryClip(
            ClipData.newPlainText(
                "id",
                AppHelpers.getAuthInstance().currentUser?.uid
            )
        )
        // Returning false leaves the long click unhandled, so a regular click may still fire.
        return false
    }
}
