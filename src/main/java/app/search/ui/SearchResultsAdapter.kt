/*
 * Shows paged search items as poster cards in a grid and opens a detail dialog on tap. The paging
 * base class diffs items with SearchItem.DIFF. Each bind first resets the recycled holder, then
 * either loads a poster through Glide and ImageUrlHelper or shows a placeholder icon. The type
 * given at construction is passed unchanged to RemoteInfoDialogFragment.
 */
package app.search.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.syviro.king.R
import com.syviro.king.sources.SearchItem
import app.util.ImageUrlHelper

class SearchResultsAdapter(val activity: FragmentActivity, val type: Int) :
	PagedListAdapter<SearchItem, SearchResultsAdapter.SearchResultHolder>(SearchItem.DIFF) {
	class SearchResultHolder(view: View) : RecyclerView.ViewHolder(view) {
		val appContext: Context = view.context.applicationContext
		val rootView: View = view.findViewById(R.id.root_thumb)
		val posterView: ImageView = view.findViewById(R.id.thumb)
		val cardView: MaterialCardView = view.findViewById(R.id.card)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		SearchResultHolder(
			LayoutInflater.from(
				parent.context
			).inflate(
				R.layout.grid_item,
			 parent, false)
	)

	override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {
		getItem(position).let { item ->

			with(holder) {
				// Holders are recycled, so the visibility and image left by an earlier item are
				// cleared before binding.
				rootView.setVisibility(View.VISIBLE)
				posterView.setImageDrawable(null)
			}
			when {
				// getItem gives null for a position whose page has not loaded yet, and such a card
				// is made unclickable.
				item != null -> holder.run {
					// Load a larger poster than the one the source reports
					if (!item.image.isBlank()) ImageUrlHelper.onLoadFinished(
						Glide.with(appContext).load(
							ImageUrlHelper.glideUrl(
								ImageUrlHelper.imageUrl(item.image)
									.replace("w94_and_h141_bestv2", "w185_and_h278_bestv2")
							)
						)
					) { rootView.setVisibility(View.GONE) }.into(posterView)
					else {
						rootView.setVisibility(View.GONE)
						posterView.setImageResource(
							R.drawable.ic_video
						)
					}
					// Clickability is restored here because this holder may earlier have been
					// bound to a null item.
					cardView.setClickable(true);cardView.setOnClickListener {
						RemoteInfoDialogFragment.show(
							activity.supportFragmentManager, item, type
						)
					}
				}
				else -> holder.cardView.setClickable(false)
			}
		}
	}
}
