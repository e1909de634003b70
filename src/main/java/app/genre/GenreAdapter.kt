/*
 * Shows paged ListItemApi entries as grid cards, diffed with ListItemApi.DIFF. Each bind first
 * resets the recycled card by showing the placeholder and clearing the image. For a loaded item it
 * then starts an image load whose completion callback hides the placeholder, and it attaches a
 * CardClickListener. A position whose item is not loaded yet (getItem returns null) stays in the
 * reset state with the card made unclickable.
 */
package app.genre

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syviro.king.R
import com.syviro.king.sources.ListItemApi
import app.util.ImageUrlHelper
import app.ui.catalog.CardClickListener

class GenreAdapter(
    val activity: FragmentActivity,
    val type: Int,
    val genre: String
) : PagingDataAdapter<ListItemApi, GenreAdapter.GenreViewHolder>(ListItemApi.DIFF) {

    /**
     * Every position reports the grid layout id, so all holders come from the single layout
     * inflated in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = R.layout.item_grid

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        val item = getItem(position)

        // Recycled holders keep the previous item's image and placeholder state, so both are reset
        // before the new item is applied.
        holder.placeholder.visibility = View.VISIBLE

        val image = holder.image
        image.setImageDrawable(null)

        val card = holder.card
        if (item != null) {
            try {
                ImageUrlHelper.onLoadFinished(item.imageRequest) {
                    holder.placeholder.visibility = View.GONE
                }.into(image)
            } catch (err: Exception) {
                err.printStackTrace()
            }

            card.isClickable = true
            card.setOnClickListener(CardClickListener(
                this,
                holder,
                item,
                1
            ))
        } else {
            // Only clickability is turned off here, so any listener set on an earlier bind stays
            // attached.
            card.isClickable = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        return GenreViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_grid, parent, false)
        )
    }

    class GenreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds the application context rather than the view's own context.
         */
        val context: Context = view.context.applicationContext

        val card: MaterialCardView = view.findViewById(R.id.card)
        val image: ImageView = view.findViewById(R.id.image)
        val placeholder: View = view.findViewById(R.id.placeholder)
    }
}
