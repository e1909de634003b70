/*
 * Handles taps on cards in two paged lists and opens DetailsActivity with the tapped item's link,
 * image and type, animating the tapped card as a shared element. The action code passed by the
 * binding adapter picks the branch and fixes which adapter, holder and item types the casts below
 * expect.
 */
package app.ui.catalog

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsProvider
import app.genre.GenreAdapter
import app.main.AdManager
import app.media.FavoriteItem
import com.syviro.king.sources.ListItemApi
import com.syviro.king.ui.details.DetailsActivity

class CardClickListener(
    val adapter: PagingDataAdapter<*, *>,
    val viewHolder: RecyclerView.ViewHolder,
    val item: Any?,
    val action: Int
) : View.OnClickListener {
    /**
     * Action 0 requires a CatalogAdapter, CatalogViewHolder and FavoriteItem, and every other
     * value requires a GenreAdapter, GenreViewHolder and ListItemApi, so a mismatched combination
     * throws ClassCastException when the card is tapped, not when it is bound.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> { // CatalogAdapter.onBindViewHolder() — main catalog grid.
                val adapter = adapter as CatalogAdapter
                val viewHolder = viewHolder as CatalogAdapter.CatalogViewHolder
                val item = item as FavoriteItem
                // Starting the details screen is wrapped in a lambda for AdManager.showOrRun, so
                // it runs only when that call invokes the block; the genre branch below navigates
                // without this step.
                AdManager.showOrRun(adapter.activity, true) {
                    val activity = adapter.activity
                    val intent = Intent(activity, DetailsActivity::class.java)
                    intent.putExtra("link", item.link)
                    intent.putExtra("image", item.image)
                    intent.putExtra("type", item.type)
                    // The card view is handed over as a shared element named cardImg for the scene
                    // transition.
                    activity.startActivity(
                        intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            viewHolder.card,
                            "cardImg"
                        ).toBundle()
                    )
                }
            }
            else -> { // GenreAdapter.onBindViewHolder() — per-genre list.
                val adapter = adapter as GenreAdapter
                val viewHolder = viewHolder as GenreAdapter.GenreViewHolder
                // An analytics event is logged before navigating, carrying the adapter's genre,
                // the package name and a label chosen from the adapter type: type 0 gives the
                // first label, any other value the second.
                val analytics = AnalyticsProvider.get()
                val analyticsBundle = Bundle()
                analyticsBundle.putString(
                    "tipo",
                    if (adapter.type == 0) "Pelicula" else "Serie"
                )
                analyticsBundle.putString("genero", adapter.genre)
                analyticsBundle.putString("app", viewHolder.context.packageName)
                analytics.logEvent("abrir_categoria", analyticsBundle)
                val activity = adapter.activity
                val intent = Intent(activity, DetailsActivity::class.java)
                val item = item as ListItemApi
                intent.putExtra("link", item.link)
                intent.putExtra("image", item.imageSrc)
                // Unlike the catalog branch, the type extra comes from the adapter, so every item
                // in one genre list reports the same type.
                intent.putExtra("type", adapter.type)
                activity.startActivity(
                    intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        viewHolder.card,
                        "cardImg"
                    ).toBundle()
                )
            }
        }
    }
}
