/*
 * Maps one scraped search-result card to its link and poster source through jspoon CSS selectors,
 * for a DiffUtil-driven list.
 */
package com.syviro.king.sources

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
data class SearchItem(
    @Selector("div.poster a", attr = "href")
    var link: String = "",
    @Selector("div.poster img", attr = "src")
    var image: String = "",
){

    companion object {

        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<SearchItem>() {
            // Identity is full equality of link and image, so a changed image counts as a new
            // item.
            override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem) = oldItem == newItem


            override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem) = oldItem == newItem

        }
    }
}
