/*
 * Lists downloaded items in a RecyclerView and lets the user save a copy of one at a location
 * chosen in the system document picker. onViewCreated attaches the adapter and starts
 * DownloadsLoader on the IO dispatcher, handing it this fragment. Choosing an item stores its uri
 * in sourceUri and opens the picker with request code 1478. onActivityResult then opens both ends
 * and passes the channels to FileCopier on the IO dispatcher, so sourceUri carries the only state
 * between the two calls.
 */
package com.syviro.king.ui.downloads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syviro.king.R
import downloads.DownloadsLoader
import downloads.FileCopier
import app.downloads.DownloadItem
import app.downloads.FileListAdapter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadsFragment : Fragment(R.layout.fragment_downloads) {

    /**
     * Built on first access, which needs an attached context; it calls onMoveFile when the user
     * picks an item.
     */
    val adapter: FileListAdapter by lazy {
        FileListAdapter(requireContext(), ::onMoveFile)
    }

    private fun onMoveFile(item: DownloadItem) {
        sourceUri = item.uri
        // Ask the user where to save a copy; the result arrives in onActivityResult
        (Intent(Intent.ACTION_CREATE_DOCUMENT)).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "video/mp4"
            // For example, an item named "clip" is offered as "clip.mp4".
            putExtra(Intent.EXTRA_TITLE, item.name + ".mp4")
            // This request code must match the check in onActivityResult.
            startActivityForResult(this, 1478)
        }
    }

    /**
     * Set before the picker opens and read when its result returns.
     */
    private var sourceUri: Uri? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        if (requestCode == 1478 && resultCode == Activity.RESULT_OK) {
            sourceUri?.let { source ->
                resultData?.let { dest ->
                    try {
                        dest.data?.let {
                            val ins = FileInputStream(File(source.path)).channel
                            // The destination is opened read-write through the content resolver,
                            // because the picker returns a content uri rather than a file path.
                            val outPFD = requireContext().contentResolver.openFileDescriptor(it, "rw")
                            val outs = FileOutputStream(outPFD?.fileDescriptor).channel

                            // Copying runs off the main thread in the fragment's scope, so it is
                            // cancelled when the fragment is destroyed.
                            lifecycleScope.launch(Dispatchers.IO) {
                                FileCopier(ins, outs, this@DownloadsFragment).copy()
                            }
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                }
            }
        } else if (requestCode == 1478)
            // When the picker is cancelled, this clears the uri so a later result cannot reuse it.
            sourceUri = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.items).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DownloadsFragment.adapter
        }

        // This scope is tied to the view, so loading stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            DownloadsLoader(this@DownloadsFragment).load()
        }
    }
}
