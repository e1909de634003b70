/*
 * Offers download or playback for a video source, depending on which constructor built it. Built
 * with a FragmentHost, it shows a bottom sheet of download methods whose clicks go to
 * DownloadChoiceHandler with the host, source, dialog, title and onPlay. Built with a Context, it
 * skips the sheet, opens a chooser for any video player and then calls onPlay. Each constructor
 * fills only one of host and context, and invoke picks its branch by that.
 */
package app.details.loader

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import app.extractor.core.VideoSource
import app.ui.FragmentHost
import com.syviro.king.R
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import urls.prepareUrl

class DownloadOptionsAction : () -> Unit {
    /**
     * Exactly one of host and context is set, by the matching constructor, and the other stays
     * null.
     */
    private var host: FragmentHost? = null
    private var context: Context? = null
    private val source: VideoSource
    private val title: String
    private val onPlay: () -> Unit

    constructor(
        h: FragmentHost,
        source: VideoSource,
        title: String,
        onPlay: () -> Unit
    ) {
        host = h; this.source = source; this.title = title; this.onPlay = onPlay
    }

    constructor(
        context: Context,
        onPlay: () -> Unit,
        source: VideoSource,
        title: String
    ) {
        this.context = context; this.onPlay = onPlay; this.source = source; this.title =
            title
    }

    override operator fun invoke() {
        if (host != null) {
            host?.apply {
                // The sheet wraps its content height and is tied to the host's lifecycle owner on
                // the next line.
                val dialog =
                    MaterialDialog(activity, BottomSheet(LayoutMode.WRAP_CONTENT))
                dialog.lifecycleOwner(lifecycleOwner)
                dialog.title(text = "Método de descarga")
                // Direct download is only offered for mp4 sources
                val list = arrayListOf<BottomItem>().apply {
                    if (source.mimeType == "mp4") add(
                        BottomItem(
                            R.drawable.ic_download_direct,
                            "Descarga directa"
                        )
                    )
                    // The two remaining methods are always listed, so the sheet holds three items
                    // for an mp4 source and two otherwise.
                    add(
                        BottomItem(
                            R.drawable.ic_download_1dm,
                            "1DM"
                        )
                    )
                    add(
                        BottomItem(
                            R.drawable.ic_download_adm,
                            "ADM"
                        )
                    )
                }
                dialog.customListAdapter(
                    BottomItemAdapter(
                        list,
                        DownloadChoiceHandler(this, source, dialog, title, onPlay)
                    )
                )
                dialog.show()
            }
        } else {
            context?.apply {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(source.url.prepareUrl()), "video/*")
                intent.putExtra("title", title)
                intent.putExtra("secure_uri", true)
                intent.putExtra("headers", source.headers())
                startActivity(Intent.createChooser(intent, "Reproducir en"))
                // Here onPlay fires as soon as the chooser is started, while in the sheet path it
                // is left to DownloadChoiceHandler.
                onPlay()
            }
        }
    }
}
