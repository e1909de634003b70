/*
 * Holds a scraped page of search cards and the next page number.
 */
package com.syviro.king.sources

import androidx.annotation.Keep
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
class SearchList {

    @Selector("div.search_results:not(.hide) div.card")
    var list: List<SearchItem> = listOf()

    @Selector(value = "div.pagination a[rel=next]", defValue = "-1")
    var nextPage: Int = -1

    /**
     * Gives null for values below 1, such as the default -1.
     */
    fun hasNextPage() = nextPage.takeIf { it >= 1 }

}
