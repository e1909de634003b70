/*
 * Displays the synopsis of the item held by the activity-scoped DetailsViewModel, which is shared
 * with other fragments of the same activity.
 */
package app.details.loader

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.syviro.king.R
import kotlinx.coroutines.launch

class DetailsFragment : Fragment(R.layout.fragment_item_details) {

    private val viewModel by activityViewModels<DetailsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection is tied to the view lifecycle and stops when the view is destroyed; a null
        // item clears the text.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.itemDetailsFlow.collect { item ->
                view.findViewById<TextView>(R.id.id_sinopsis).text = item?.sinopsis
            }
        }
    }

}
