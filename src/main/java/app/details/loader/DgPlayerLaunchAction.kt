package app.details.loader

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.extractor.core.VideoSource
import urls.prepareUrl

class DgPlayerLaunchAction(
    private val context: Context,
    private val onDone: () -> Unit,
    private val source: VideoSource,
    private val title: String
) : () -> Unit {
    override operator fun invoke() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(
                Uri.parse(source.url.prepareUrl()),
                "video/mp4"
            )
            // Limiting the intent to one package makes startActivity throw when that package isn't
            // installed, and that exception is what sends control to the fallback below.
            intent.setPackage("com.dgdev.dgplayer")
            intent.putExtra("headers", source.headers())
            intent.putExtra("title", title)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Fall back to any player the user picks
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(
                Uri.parse(source.url.prepareUrl()),
                "video/*"
            )
            intent.putExtra("title", title)
            intent.putExtra("secure_uri", true)
            intent.putExtra("headers", source.headers())
            context.startActivity(
                Intent.createChooser(
                    intent,
                    "Reproducir en"
                )
            )
        }
        onDone()
    }
}
