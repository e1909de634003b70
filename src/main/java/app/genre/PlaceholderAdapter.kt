/*
 * Supplies one blank view as the grid's first cell, ahead of the paged items.
 */
package app.genre

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.syviro.king.R

class PlaceholderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class PlaceholderHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = 1

    /**
     * Uses the loader card layout id as the view type. Since view types are not isolated, adapters
     * using that id share it.
     */
    override fun getItemViewType(position: Int): Int = R.layout.loader_card

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PlaceholderHolder(View(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}
