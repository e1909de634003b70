/*
 * One list entry, scraped or loaded from JSON, with a link and image source, a cached Glide
 * request for its image and a DiffUtil callback for adapters.
 */
package com.syviro.king.sources

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.RequestBuilder
import com.syviro.king.CustomApplication
import app.util.ImageUrlHelper
import com.bumptech.glide.signature.ObjectKey
import ext.htmlDecode
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
data class ListItem(
	@Expose
	@SerializedName("link")
	@Selector(value = "a:not([class])", attr = "href")
	var link: String = "",

	@Expose
	@SerializedName("imageSrc")
	@Selector(value = "img[src]", attr = "src")
	var imageSrc: String = ""
) {
	/**
	 * Built once per item on first use; the link is the Glide signature, so cache entries are
	 * keyed by link.
	 */
	val imageRequest : RequestBuilder<Drawable> by lazy {
		ImageUrlHelper.imageRequest(CustomApplication.AppContextProvider.get(), ObjectKey(link),
			ImageUrlHelper.imageUrl(imageSrc.htmlDecode()), ImageUrlHelper.fromLink(link))
	}

	companion object {
		val DIFF = object: DiffUtil.ItemCallback<ListItem>() {
			// Both checks use data-class equality on link and imageSrc, so a changed image counts
			// as a different item, not an update.
			override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
				return oldItem == newItem
			}

			override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
				return oldItem == newItem
			}
		}
	}
}
