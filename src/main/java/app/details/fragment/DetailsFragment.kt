/*
 * Shows one season's chapters from the activity-scoped ChaptersViewModel, picked by the "season"
 * argument that newInstance sets, and starts playback when the adapter calls playChapter. A
 * chapter with exactly one source goes to SingleSourceHandler through AdManager.showOrRun; any
 * other count opens a dialog listing source names, and SourceChooserCallback plays the one picked.
 * Both handlers get the same FragmentHost and CallbackItem.
 */
package app.details.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import app.details.loader.ListenerCallback
import app.details.loader.SingleSourceHandler
import app.details.loader.SnackbarFunction
import app.details.loader.SourceChooserCallback
import app.helpers.AppHelpers
import app.main.AdManager
import app.media.Chapter
import app.ui.FragmentHost
import callbacks.CallbackItem
import chapters.ChaptersAdapter
import chapters.ChaptersViewModel
import com.google.android.material.snackbar.Snackbar
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import databinding.FragmentChaptersBinding

/** The page of one season: its chapters as a list. */
class DetailsFragment : Fragment() {

    lateinit var binding: FragmentChaptersBinding

    /**
     * Scoped to the activity, so the chapters are the ones the activity loaded and are shared with
     * its other fragments.
     */
    private val viewModel by activityViewModels<ChaptersViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChaptersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments make requireArguments throw IllegalStateException, while a missing
        // model, season map or season just gives an empty list.
        val chapters = viewModel.seasonChapters?.seasons?.get(requireArguments().getString("season")).orEmpty()
        binding.chapterList.layoutManager = LinearLayoutManager(requireContext())
        binding.chapterList.adapter = ChaptersAdapter(this, chapters)
    }

    /**
     * binding is lateinit, so this throws if it runs before onCreateView.
     */
    fun showSnackbar(message: String, duration: Int): Snackbar =
        Snackbar.make(binding.coordinator, message, duration).apply { show() }

    /**
     * One source plays after the ad; several open a chooser whose choice plays. Either way the
     * chapter is marked seen once it is played.
     */
    fun playChapter(adapter: ChaptersAdapter, chapter: Chapter, position: Int) {
        val host = FragmentHost(requireActivity())
        val callbackItem = CallbackItem(adapter, chapter, position)
        val listener: ListenerCallback = SnackbarFunction(this, 1)
        // Zero sources also takes the chooser branch with an empty list, so SingleSourceHandler
        // only sees chapters with one source.
        if (chapter.sources.size == 1) {
            AdManager.showOrRun(requireActivity(), false, SingleSourceHandler(chapter, host, callbackItem, listener))
        } else {
            val dialog = MaterialDialog(requireActivity())
            // Tied to the view's lifecycle so the dialog is dismissed along with the view instead
            // of outliving it.
            dialog.lifecycleOwner(viewLifecycleOwner)
            dialog.title(text = "Selecciona")
            // Names are listed in the order of chapter.sources, which the callback relies on when
            // it indexes sources by the chosen position.
            AppHelpers.showSingleChoiceList(
                dialog,
                ArrayList(chapter.sources.map { it.name }),
                SourceChooserCallback(host, dialog, chapter, callbackItem, listener)
            )
            dialog.positiveButton(text = "Seleccionar")
            dialog.show()
        }
    }

    companion object {
        fun newInstance(season: String) = DetailsFragment().apply {
            arguments = bundleOf("season" to season)
        }
    }
}
