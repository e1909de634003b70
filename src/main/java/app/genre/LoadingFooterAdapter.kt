/*
 * Always shows a single item_placeholder row, whatever the state of any other adapter.
 */
package app.genre

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syviro.king.R

/**
 * Shows exactly one static placeholder row.
 */
class LoadingFooterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The count never changes, so no notify call is ever needed.
     */
    override fun getItemCount() = 1

    /**
     * The layout id serves as the view type, and onCreateViewHolder always inflates that layout.
     */
    override fun getItemViewType(position: Int) = R.layout.item_placeholder

    // The single row is static, so there is nothing to bind
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlaceholderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_placeholder, parent, false)
        )
    }

    /**
     * A bare holder that keeps no references, because nothing is bound.
     */
    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
