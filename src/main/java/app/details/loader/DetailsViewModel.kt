package app.details.loader

import androidx.lifecycle.ViewModel
import app.media.SourceListParser
import com.syviro.king.sources.ItemDetails
import kotlinx.coroutines.flow.MutableStateFlow

class DetailsViewModel : ViewModel() {
    /**
     * Null both before the first fetch and after a failed one.
     */
    val itemDetailsFlow = MutableStateFlow<ItemDetails?>(null)
    var sources: SourceListParser? = null
    var isLoading = false
    var searchQuery: String = ""
}
