/*
 * Sends a video source to an external cast app through a custom send action typed as mp4, passing
 * the title and the optional image as extras. A failure to start it shows a short error toast on
 * the main thread, and onDone runs in either case.
 */
package app.details.loader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.extractor.core.VideoSource
import urls.prepareUrl

class CastToTitanAction(
    private val context: Context,
    private val onDone: () -> Unit,
    private val source: VideoSource,
    private val title: String,
    private val imageUrl: String?
) : () -> Unit {
    override operator fun invoke() {
        try {
            val intent = Intent("com.venom.titancast.ACTION_SEND")
            intent.setDataAndType(
                Uri.parse(source.url.prepareUrl()),
                "video/mp4"
            )
            intent.putExtra("title", title)
            intent.putExtra("image", imageUrl)
            context.startActivity(intent)
        } catch (e: Exception) {
            GlobalScope.launch(Dispatchers.Main) {
                Toast.makeText(context, "Error al iniciar app", Toast.LENGTH_SHORT).show()
            }
        }
        // Reached after a successful start or after the caught failure, so the caller gets its
        // completion callback either way.
        onDone()
    }
}
