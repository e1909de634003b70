/*
 * Hands the item's cleaned URL to one external cast app as video/mp4, then calls onDone. Launch
 * errors show a toast instead of propagating, and onDone runs either way.
 */
package app.details.loader

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import extensions.cleanLink
import app.extractor.core.VideoSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Cast app launcher - opens the item's link in the cast app as video/mp4. */
class OpenInCastAppAction(
    private val activity: FragmentActivity,
    private val onDone: () -> Unit,
    private val item: VideoSource
) : () -> Unit {
    override fun invoke() {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // setPackage limits the intent to that single app. If the app is absent,
                // startActivity throws and the toast path runs.
                setDataAndType(Uri.parse(item.url.cleanLink()), "video/mp4")
                setPackage("com.instantbits.cast.webvideo")
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            // The toast is posted on Main so it shows from the main thread whichever thread called
            // invoke.
            GlobalScope.launch(Dispatchers.Main) {
                Toast.makeText(activity, "Error al iniciar app", Toast.LENGTH_SHORT).show()
            }
        }
        onDone()
    }
}
