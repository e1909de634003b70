/*
 * RecyclerView adapter that shows downloaded files as rows with a thumbnail, name, details and a
 * media duration worked out away from the main thread. onBindViewHolder loads the thumbnail with
 * Glide, then starts a main-thread coroutine that reads the duration from the item's meta or
 * computes it on the IO dispatcher and caches it there. The coroutine's Job is kept on the holder
 * so onViewRecycled can cancel it before the row is reused. The row menu either deletes the file
 * and submits a copy of the list without that row, or passes the item to the move callback.
 */
package app.downloads

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syviro.king.R
import com.syviro.king.ui.downloads.MoveFileReference
import com.afollestad.materialdialogs.MaterialDialog
import app.alert.setNegativeButton
import app.alert.setPositiveButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import menus.DebouncedClickListener
import menus.HideItemsFilter
import java.io.File

/**
 * Items are diffed with DownloadItem.DIFF_CALLBACK, and onMoveFile receives the item whenever the
 * move action is chosen.
 */
class FileListAdapter(
    val context: Context,
    private val onMoveFile: MoveFileReference
) : ListAdapter<DownloadItem, FileListAdapter.FileViewHolder>(DownloadItem.DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.download_view, parent, false)
        return FileViewHolder(view)
    }

    class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rowView = view.findViewById<View>(R.id.rowView)
        val thumbnail = view.findViewById<ImageView>(R.id.thumbnail)
        val nameView = view.findViewById<TextView>(R.id.nameView)
        val detailsView = view.findViewById<TextView>(R.id.detailsView)
        val durationView = view.findViewById<TextView>(R.id.durationView)
        val menuButton = view.findViewById<View>(R.id.menuButton)
        /**
         * Set on each bind to the duration coroutine of the item now shown, and cancelled in
         * onViewRecycled.
         */
        var job: Job? = null
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val item = getItem(position)
        Glide.with(context)
            .load(item.uri)
            .into(holder.thumbnail)
        holder.nameView.text = item.name
        holder.job = GlobalScope.launch(Dispatchers.Main) {
            // Reset first so a reused row doesn't keep showing the previous item's duration while
            // the new one loads.
            holder.durationView.text = "00:00"
            val durationString = withContext(Dispatchers.IO) {
                item.meta.let { meta ->
                    // The duration is read from the file once and then cached on the item
                    if (meta.duration.length > 0) {
                        meta.duration
                    } else {
                        // Any exception from opening, reading or parsing yields "??:??", which
                        // isn't stored in meta, so a later bind tries again.
                        try {
                            val retriever = MediaMetadataRetriever()
                            context.contentResolver.openFileDescriptor(meta.uri, "r").use {
                                retriever.setDataSource(it?.fileDescriptor)
                            }
                            val time =
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                    ?.toLong() ?: 0L
                            retriever.release()
                            // Example: 3725000 ms gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2
                            // and hours 1, so "1:02:05"; 65000 ms gives "01:05", and missing
                            // metadata (0 ms) gives "00:00".
                            val seconds = (time / 1000).toInt() % 60
                            val minutes = (time / (1000 * 60) % 60).toInt()
                            val hours = (time / (1000 * 60 * 60) % 24).toInt()
                            val s = StringBuilder()
                            if (hours >= 1) {
                                // The hours part is only written when at least one full hour is
                                // present.
                                s.append(String.format("%d:", hours))
                            }
                            s.append(String.format("%02d:", minutes))
                            s.append(String.format("%02d", seconds))
                            meta.duration = s.toString()
                            meta.duration
                        } catch (e: Exception) {
                            "??:??"
                        }
                    }
                }
            }
            // Guards against writing into a holder whose job was cancelled because the view was
            // recycled.
            if (isActive) {
                holder.durationView.text = durationString
            }
        }
        holder.nameView.text = item.name
        holder.detailsView.text = item.details
        // The row click is handled by ItemClickListener, which gets this adapter and the bound
        // item.
        holder.rowView.setOnClickListener(ItemClickListener(this, item))
        holder.menuButton.setOnClickListener(
            DebouncedClickListener(
                holder.menuButton,
                HideItemsFilter
            ) { menuItem ->
                when (menuItem.itemId) {
                    R.id.deleteItem -> {
                        MaterialDialog(context).apply {
                            title(text = "¿Desea eliminar este archivo?")
                            setPositiveButton("eliminar") {
                                // The file is deleted on the IO dispatcher without waiting for it,
                                // and a failed delete is only printed, so the row is still removed
                                // from the list.
                                GlobalScope.launch(Dispatchers.IO) {
                                    try {
                                        File(item.uri.path).delete()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // The row's current position, which earlier removals may have
                                // moved; when it is past the end of the current list, the whole
                                // list is redrawn instead of removing a row.
                                currentList.toMutableList().also { list ->
                                    if (holder.bindingAdapterPosition >= list.size) {
                                        notifyDataSetChanged()
                                    } else {
                                        list.removeAt(holder.bindingAdapterPosition)
                                        // submitList gets a new list, since ListAdapter diffs it
                                        // against currentList and a changed copy of the same list
                                        // wouldn't show up.
                                        submitList(list)
                                    }
                                }
                            }
                            setNegativeButton("cancelar")
                        }.show()
                    }

                    R.id.moveItem -> {
                        // Moving is left entirely to the callback passed to the constructor.
                        onMoveFile(item)
                    }
                }
            }
        )
    }

    override fun onViewRecycled(holder: FileViewHolder) {
        // Stops a pending duration lookup so its result can't land in the row once it is bound to
        // another item.
        holder.job?.cancel()
    }
}
