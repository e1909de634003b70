/*
 * Holds one Gson-mapped list entry and derives two things from its fields: a poster image address
 * and a relative path made of the media type and id. A DiffUtil callback lets lists of these
 * entries update.
 */
package com.syviro.king.sources

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.RequestBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ListItemApi(
    @Expose @SerializedName("id") var id: Int,
    @Expose @SerializedName("media_type") var type: String,
    @Expose @SerializedName("poster_path") var imagePath: String,
) {
    /**
     * Must be assigned before it is read, or Kotlin throws. Because it is declared outside the
     * constructor, it takes no part in equals.
     */
    lateinit var imageRequest: RequestBuilder<Drawable>

    val imageSrc: String
        get() = "https://www.themoviedb.org/t/p/w600_and_h900_bestv2$imagePath"
    val link: String
        get() = "/$type/$id?language=es"

    companion object {
        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<ListItemApi>() {
            override fun areItemsTheSame(oldItem: ListItemApi, newItem: ListItemApi) = oldItem == newItem


            override fun areContentsTheSame(oldItem: ListItemApi, newItem: ListItemApi) = oldItem == newItem

        }
    }
}
