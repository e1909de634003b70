/*
 * Shows a list of icon-and-label options in a RecyclerView and reports taps through a callback.
 * Each row is inflated from item_bottom_sheet, its holder looks up the three views once, and
 * binding fills them from the item at that position.
 */
package app.details.loader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syviro.king.R

class BottomItemAdapter(
    private val options: ArrayList<BottomItem>,
    private val callback: (String) -> Unit
) : RecyclerView.Adapter<BottomItemAdapter.BottomItemViewHolder>() {
    class BottomItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: View = itemView.findViewById(R.id.id_container)
        val iconView: ImageView = itemView.findViewById(R.id.itemIcon)
        val labelView: TextView = itemView.findViewById(R.id.itemLabel)
    }

    /**
     * The callback receives the label text, not the position, so two items with the same text look
     * identical to the caller.
     */
    override fun onBindViewHolder(holder: BottomItemViewHolder, position: Int) = options[position].let { item ->
        with(holder) {
            iconView.setImageResource(item.icon)
            labelView.text = item.text
            container.setOnClickListener { callback.invoke(item.text) }
        }
    }

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BottomItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_sheet, parent, false)
    )
}
