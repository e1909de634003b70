/*
 * Maps a JSON genre page to its result items and its total page count through Gson.
 */
package com.syviro.king.sources

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class GenreSourceApi(
	@Expose
	@SerializedName("results")
	val results: List<ListItemApi>,
	@Expose
	@SerializedName("total_pages")
	val totalPages: Int
)
