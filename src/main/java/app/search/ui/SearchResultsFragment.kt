/*
 * Shows search results of one type as a grid of cards, following the search query held by the
 * activity's shared SearchViewModel. Each non-null query builds a paged LiveData from
 * SearchDataSource.Factory with a page size of 20. Its lists are submitted to a single adapter
 * that is kept for the fragment's lifetime.
 */
package app.search.ui

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LiveData
import androidx.paging.toLiveData
import app.core.FragmentSearchResultsBinding
import app.executor.ApiClients
import app.media.SearchDataSource
import com.syviro.king.MainActivity
import com.syviro.king.R
import com.syviro.king.custom.GridAutoFitLayoutManager
import androidx.preference.PreferenceManager

class SearchResultsFragment : Fragment(R.layout.fragment_search_results) {
	/**
	 * Scoped to the activity's store, so this fragment sees the query set by the activity or by
	 * other fragments.
	 */
	private val mainViewModel by createViewModelLazy(MainActivity.SearchViewModel::class, {
		requireActivity().viewModelStore
	}, {
		requireActivity().defaultViewModelCreationExtras
	}, {
		requireActivity().defaultViewModelProviderFactory
	})
	private val adapterLazy = lazy {
		SearchResultsAdapter(
			requireActivity(), requireArguments().getInt("type")
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		FragmentSearchResultsBinding.bind(view).list.run {
			// With the default of 92 dp and a system density of 2.0, this passes 184 pixels; toInt
			// drops any fraction.
			layoutManager = GridAutoFitLayoutManager(
				requireContext(),
				// Card size is stored in dp
				(PreferenceManager.getDefaultSharedPreferences(requireContext())
					.getInt("card_size", 92) * Resources.getSystem().displayMetrics.density).toInt(),
			)
			adapter = adapterLazy.value
		}
		// Each query change empties the list first and stops the previous query's list. A null
		// query leaves it empty.
		var results: LiveData<*>? = null
		mainViewModel.searchQuery.observe(viewLifecycleOwner) { query ->
			// Clear
			adapterLazy.value.submitList(null)
			results?.removeObservers(viewLifecycleOwner)
			if (query != null) results = SearchDataSource.Factory(
				ApiClients.searchApi, when (requireArguments().getInt("type")) {
					// Type 0 searches movies, and any other value searches tv.
					0 -> "movie"
					else -> "tv"
				}, query
			).toLiveData(20).apply { observe(viewLifecycleOwner) { adapterLazy.value.submitList(it) } }
		}
	}
}
