/*
 * Holds the details screen's state: loadDetails launches a fetch in viewModelScope whose response,
 * or null when it throws, lands in itemDetailsFlow.
 */
package app.details.loader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.SourceListParser
import com.syviro.king.sources.ItemDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DetailsViewModel : ViewModel() {
    val itemDetailsFlow = MutableStateFlow<ItemDetails?>(null)
    var sources: SourceListParser? = null
    var isLoading = false
    var itemLink: String = ""

    /** Keeps the item's link and fetches its page into itemDetailsFlow. */
    fun loadDetails(link: String?) {
        // A null link is stored as an empty string, but the fetcher still gets the raw value.
        itemLink = link ?: ""
        viewModelScope.launch { SourcesFetcher(this@DetailsViewModel, link).fetch() }
    }
}
