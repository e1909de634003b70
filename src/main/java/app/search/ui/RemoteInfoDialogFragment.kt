/*
 * Builds a poster dialog for one search result from arguments that show() packs into a bundle, so
 * the dialog can be rebuilt after a configuration change. The positive button starts
 * DetailsActivity with the same link, image and type extras. The negative button only dismisses
 * the dialog.
 */
package app.search.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.syviro.king.R
import com.syviro.king.sources.SearchItem
import com.syviro.king.ui.details.DetailsActivity
import app.util.ImageUrlHelper

/**
 * Shows a search result's poster and opens DetailsActivity for it.
 */
class RemoteInfoDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing image argument becomes empty, and a blank one shows the default video icon
        // instead of starting a load.
        val image = args.getString("image").orEmpty()
        // adjustViewBounds keeps the poster's aspect ratio when the dialog scales it.
        val poster = ImageView(requireContext()).apply { adjustViewBounds = true }
        if (image.isBlank()) poster.setImageResource(R.drawable.ic_video)
        // At its own size: the dialog gives the empty view no height to wait for.
        else Glide.with(this).load(ImageUrlHelper.imageUrl(image)).override(Target.SIZE_ORIGINAL).into(poster)
        return AlertDialog.Builder(requireContext())
            .setView(poster)
            .setPositiveButton("Ver detalles") { _, _ ->
                startActivity(
                    Intent(requireContext(), DetailsActivity::class.java)
                        .putExtra("link", args.getString("link"))
                        .putExtra("image", image)
                        .putExtra("type", args.getInt("type"))
                )
            }
            .setNegativeButton("Cerrar", null)
            .create()
    }

    companion object {
        /**
         * The tag remote_info names the dialog in the FragmentManager; each call adds a new
         * dialog.
         */
        fun show(fm: FragmentManager, item: SearchItem, type: Int) {
            RemoteInfoDialogFragment().apply {
                arguments = bundleOf("link" to item.link, "image" to item.image, "type" to type)
            }.show(fm, "remote_info")
        }
    }
}
