/*
 * Shows one genre's paged items in a grid. When the view is created, it observes the card size
 * setting with a GridSetup callback, which rebuilds the adapters and then calls loadPages.
 * loadPages clears the list, then collects the paging flow for the "id" argument into the shared
 * model adapter. Flow errors lead to a delayed retry.
 */
package app.genre

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData

import app.core.FragmentGenreBinding
import app.executor.ApiClients
import app.main.CardSizePrefs
import app.stream.CardSizeObserver

import com.syviro.king.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GenreFragment : Fragment(R.layout.fragment_genre) {

    /**
     * Built on first use from the "type" and "genre" arguments, so arguments must be set and an
     * activity attached first. The same adapter is reused by every grid rebuild.
     */
    val model by lazy {
        GenreAdapter(
            requireActivity(),
            requireArguments().getInt("type"),
            requireArguments().getString("genre") ?: "N/A"
        )
    }

    /**
     * Set in onViewCreated. GridSetup uses its root as the RecyclerView.
     */
    lateinit var binding: FragmentGenreBinding

    /** The collection of the current page flow, and the grid's load state listener. */
    private var pages: Job? = null
    /**
     * GridSetup replaces this on each rebuild and removes the previous listener from model.
     */
    var loadStateListener: LoadStateListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentGenreBinding.bind(view)

        CardSizePrefs.cardSizeLive.observe(
            viewLifecycleOwner,
            CardSizeObserver(GridSetup(this), 15)
        )
    }

    fun loadPages() {
        lifecycleScope.launch {
            model.submitData(PagingData.empty())
        }

        // A new grid or view replaces the earlier collection, which ends with its view.
        pages?.cancel()
        // Tied to the view lifecycle, so collection also stops when the view is destroyed.
        // Scrolling to the top runs only after the flow completes.
        pages = viewLifecycleOwner.lifecycleScope.launch {
            ApiClients.flow(
                requireArguments().getString("id")!!,
                ::onError
            ).collectLatest {
                model.submitData(it)
            }

            binding.root.scrollToPosition(0)
        }
    }

    private fun onError() {
        try {
            lifecycleScope.launch {
                // A short pause before retrying failed loads.
                delay(500)
                model.retry()
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // Reloads only while a view exists, because loadPages needs viewLifecycleOwner.
            if (view != null) loadPages()
        }
    }
}
