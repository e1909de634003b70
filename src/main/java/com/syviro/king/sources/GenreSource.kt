/*
 * Holds one page of a genre listing scraped with jspoon: each li.item becomes a ListItem, and the
 * data-next-page attribute of the load-more link gives the next page.
 */
package com.syviro.king.sources

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import androidx.annotation.Keep
import java.lang.reflect.Type
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
class GenreSource {
	@Selector("li.item")
	@Expose
	@SerializedName("list")
	var list: List<ListItem> = emptyList()

	@Selector(value = "a.load_more", attr = "data-next-page")
	var nextPage: String? = null

	companion object {
		val itemType: Type = object: TypeToken<GenreSource>() {}.type
	}
}
