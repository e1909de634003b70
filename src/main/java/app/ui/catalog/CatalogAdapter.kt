/*
 * Binds paged FavoriteItem entries into catalog cards, loading each poster with Glide and wiring a
 * CardClickListener with action 0 so a tap opens the details screen. Items are compared through
 * FavoriteItem.DIFF, and each holder caches its views at creation.
 */
package app.ui.catalog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.media.FavoriteItem
import app.media.onLoadFinished
import app.media.resolveImageUrl
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.syviro.king.R

class CatalogAdapter(
    val activity: FragmentActivity
) : PagingDataAdapter<FavoriteItem, RecyclerView.ViewHolder>(
    FavoriteItem.DIFF
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CatalogViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_catalog, parent, false))
    }

    /**
     * Holders are recycled, so the placeholder is shown and the old poster cleared before every
     * bind; otherwise a reused card could briefly show another item's image.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CatalogViewHolder
        val item = getItem(position)
        viewHolder.placeholder.visibility = View.VISIBLE
        viewHolder.poster.setImageDrawable(null)
        val cv = viewHolder.card
        // A null item is a paging placeholder that has not loaded yet: the card stays visible but
        // is made unclickable until a later bind supplies data.
        if (item != null) {
            val load = Glide.with(viewHolder.context).load(resolveImageUrl(item.image))
            // The placeholder is hidden once the load finishes, and a failed load shows ic_cat
            // instead.
            load.onLoadFinished { viewHolder.placeholder.visibility = View.GONE }
                .error(R.drawable.ic_cat).into(viewHolder.poster)
            cv.isClickable = true
            cv.setOnClickListener(CardClickListener(this, viewHolder, item, 0))
        } else {
            cv.isClickable = false
        }
    }

    class CatalogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: MaterialCardView = view.findViewById(R.id.card)
        /**
         * The application context is kept rather than the view's own, and it is what Glide.with
         * receives in onBindViewHolder.
         */
        val context: Context = view.getContext().applicationContext
        val placeholder: View = view.findViewById(R.id.placeholder)
        val poster: ImageView = view.findViewById(R.id.poster)
    }
}
