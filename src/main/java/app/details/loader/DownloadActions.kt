/*
 * Builds the menus and launch paths for a video item: a bottom sheet of play, cast and download
 * rows, a chooser over parsed stream sources, and helpers that start other activities.
 * showOptionsDialog passes the clicked row to OptionClickHandler. showSourceChooser either plays a
 * lone source at once or lists every source, and each pick runs through AdManager.showOrRun. A
 * pick then opens EmbedBrowser or launches LinkResolveAction on the host's lifecycle scope.
 * createDownloadHandler and openInPlayStore together send the user to an installed app or to its
 * store page.
 */
package app.details.loader

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.material.snackbar.Snackbar
import com.syviro.king.R.drawable
import com.syviro.king.ui.downloads.EmbedBrowser
import extensions.cleanLink
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import app.helpers.AppHelpers
import com.afollestad.materialdialogs.list.customListAdapter
import app.ui.FragmentHost
import app.extractor.core.VideoSource
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.LayoutMode
import app.main.AdManager
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media.SourceListParser

fun showOptionsDialog(
    ownerWrapper: FragmentHost,
    fileName: String,
    baseUrl: String?,
    item: VideoSource,
    onDone: () -> Unit
) {
    val act = ownerWrapper.activity
    // BottomSheet with WRAP_CONTENT sizes the sheet to its rows, and lifecycleOwner binds the
    // dialog to the host's lifecycle.
    val dialog = MaterialDialog(act, BottomSheet(LayoutMode.WRAP_CONTENT)).also {
        it.lifecycleOwner(ownerWrapper.owner)
    }
    // Play is always the first row and later rows are appended in order. An item with no streams
    // gets four rows, one with streams and kind "download" gets two, and any other item gets only
    // play.
    val items = arrayListOf(
        BottomItem(drawable.ic_play_arrow_24, "Reproducir")
    )
    // Cast options only when the item has no stream list
    if (item.streams.isEmpty()) {
        items.add(BottomItem(drawable.ic_remote_control_24, "Enviar a Chromecast"))
        items.add(BottomItem(drawable.ic_smart_tv_24, "Enviar a Smart TV"))
    }
    // Download appears when there are no streams or when kind is exactly "download".
    if (item.streams.isEmpty() || item.kind == "download") {
        items.add(BottomItem(drawable.ic_download_24, "Descargar"))
    }
    // The same dialog, item, fileName and onDone are handed on, and OptionClickHandler decides
    // what a click does.
    val handler = OptionClickHandler(ownerWrapper, dialog, fileName, item, onDone, baseUrl)
    val adapter = BottomItemAdapter(items, handler)
    dialog.customListAdapter(adapter)
    dialog.show()
}

/**
 * Returns an action only when the package is installed. Otherwise it opens the store page and
 * returns null, which DownloadChoiceHandler treats as nothing to run.
 */
fun createDownloadHandler(
    ownerWrapper: FragmentHost,
    item: VideoSource,
    packageName: String,
    onDone: () -> Unit
): StoragePermissionCheckAction? {
    val act = ownerWrapper.activity
    return if (isPackageInstalled(act, packageName)) {
        StoragePermissionCheckAction(ownerWrapper, item, packageName, onDone)
    } else {
        openInPlayStore(act, packageName)
        null
    }
}

fun isPackageInstalled(context: Context, packageName: String): Boolean {
    return try {
        // Flags 0 asks for no extra package data. The call serves only as an existence test, so
        // any exception counts as not installed.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * startCallback runs only if startActivity returns normally. A launch failure is printed and
 * swallowed, so the caller gets no signal.
 */
fun openEmbedBrowser(
    context: Context,
    link: String,
    startCallback: () -> Unit
) {
    try {
        val intent = Intent(context, EmbedBrowser::class.java).apply {
            putExtra("url", link)
        }
        context.startActivity(intent)
        startCallback()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The market: scheme is tried first. When no activity handles it, ActivityNotFoundException
 * switches to the web store URL for the same package id.
 */
fun openInPlayStore(context: Context, packageName: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

/** Plays the only source directly, otherwise shows the stream source chooser dialog. */
fun showSourceChooser(
    ownerWrapper: FragmentHost,
    snackCallback: (String, Int) -> Snackbar,
    model: SourceListParser
) {
    val act = ownerWrapper.activity
    // The interstitial load starts before either branch, ahead of the showOrRun calls below.
    AdManager.loadInterstitial(act)
    // Exactly one source skips the dialog. Zero sources falls through to the dialog branch with an
    // empty list.
    if (model.sources.size == 1) {
        AdManager.showOrRun(act, false) {
            // A name containing "(Navegador)" marks a source that opens in EmbedBrowser instead of
            // being resolved.
            if (model.sources[0].name.contains("(Navegador)")) {
                openEmbedBrowser(act, model.sources[0].url, NoOpCallback.NO_OP_CALLBACK)
            } else {
                // cleanLink runs only on a non-null image, so a missing image is passed on as
                // null.
                val cleanedTo = model.image?.cleanLink()
                val scope = ownerWrapper.owner.lifecycleScope
                // LinkResolveAction is itself the coroutine block, run on Main inside the owner's
                // lifecycleScope, so it is cancelled when that lifecycle ends.
                scope.launch(
                    Dispatchers.Main,
                    block = LinkResolveAction(
                        snackCallback, model.sources[0].url, ownerWrapper,
                        model.title, cleanedTo, NoOpAction
                    )
                )
            }
        }
    } else {
        val dialog = MaterialDialog(act).also {
            it.lifecycleOwner(ownerWrapper.owner)
        }
        dialog.title(text = "Selecciona")
        // The names are mapped from model.sources in order, so which indexes the same entry in
        // model.sources.
        AppHelpers.showSingleChoiceList(dialog, ArrayList(model.sources.map { it.name })) { _, which, name ->
            AdManager.showOrRun(act, false) {
                if (name.contains("(Navegador)")) {
                    val context = dialog.context
                    openEmbedBrowser(context, model.sources[which].url, NoOpCallback.NO_OP_CALLBACK)
                } else {
                    val cleanedFrom = model.title
                    val cleanedTo = model.image?.cleanLink()
                    val scope = ownerWrapper.owner.lifecycleScope
                    scope.launch(
                        Dispatchers.Main,
                        block = LinkResolveAction(
                            snackCallback, model.sources[which].url, ownerWrapper,
                            cleanedFrom, cleanedTo, NoOpAction
                        )
                    )
                }
            }
        }
        dialog.positiveButton(text = "Seleccionar")
        dialog.show()
    }
}
