// SingleChoiceDialogAdapter is internal to material-dialogs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.helpers

import android.net.Uri
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras

import com.bumptech.glide.load.resource.bytes.BytesResource
import clock.Clock
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.bumptech.glide.load.engine.Resource
import factory.DefaultObject
import factory.ObjectFactory
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.afollestad.materialdialogs.internal.list.SingleChoiceDialogAdapter
import com.bumptech.glide.load.Options
import provider.Provider
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.getListAdapter
import com.bumptech.glide.util.ByteBufferUtil

import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth

import java.util.ArrayList
import java.util.HashMap

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope

/**
 * Bundles static helpers with small, separate implementations of several library interfaces. Each
 * interface method works on its own, and none of them share state.
 */
open class AppHelpers : ObjectFactory, Provider, ResourceTranscoder<GifDrawable, ByteArray>, Clock, RequestManagerTreeNode {
    companion object {

        @JvmStatic
        fun <VM : ViewModel> createViewModelLazy(
            fragment: Fragment,
            viewModelClass: KClass<VM>,
            storeProducer: () -> ViewModelStore,
            extrasProducer: () -> CreationExtras,
            function: () -> ViewModelProvider.Factory
        ): ViewModelLazy<VM> {
            // ViewModelLazy takes the factory producer third and the extras producer last. The
            // view model is created on the first access to value and cached after that.
            return ViewModelLazy(viewModelClass, storeProducer, function, extrasProducer)
        }

        @JvmStatic
        fun toApiException(status: Status): ApiException {
            // A status with a resolution becomes a ResolvableApiException, so callers can tell the
            // two kinds apart with an is-check.
            return if (status.resolution != null) ResolvableApiException(status) else ApiException(status)
        }

        @JvmStatic
        fun getAuthInstance(): FirebaseAuth
        {
            // Returns the FirebaseAuth instance bound to the default Firebase app.
            return FirebaseAuth.getInstance()
        }

        @JvmStatic
        fun getViewModelScope(viewModel: ViewModel): CoroutineScope {
            // One scope per view model (SupervisorJob + Dispatchers.Main.immediate), made on first
            // use and cancelled when the view model is cleared.
            return viewModel.viewModelScope
        }

        /**
         * Gives the dialog a single-choice list, or replaces the items and listener of the list it
         * already has.
         */
        @JvmStatic
        fun showSingleChoiceList(
            listItemsSingleChoice: MaterialDialog,
            items: ArrayList<CharSequence>,
            listener: ((MaterialDialog, Int, CharSequence) -> Unit)?
        ) {

            if (listItemsSingleChoice.getListAdapter() != null) {
                Log.w("MaterialDialogs", "Prefer calling updateListItemsSingleChoice(...) over listItemsSingleChoice(...) again.")
                val dialogAdapter = listItemsSingleChoice.getListAdapter()
                if (dialogAdapter is SingleChoiceDialogAdapter) {
                    // Sets the items and the listener, then redraws the list.
                    dialogAdapter.replaceItems(items, listener)

                } else {
                    // The dialog already has a list adapter of another kind, such as a plain or
                    // multi-choice list, so its items can't be swapped here.
                    throw IllegalStateException("updateListItemsSingleChoice(...) can't be used before you've created a single choice list dialog.")
                }
            } else {
                // The positive button starts disabled, since nothing is selected yet. The new
                // adapter gets no disabled items and an initial selection of -1, so no row starts
                // checked.
                listItemsSingleChoice.getActionButton(WhichButton.POSITIVE).isEnabled = false
                listItemsSingleChoice.customListAdapter(SingleChoiceDialogAdapter(listItemsSingleChoice, items, null, -1, true, listener, -1, -1))
            }
        }

        @JvmStatic
        fun parseQueryParams(url: Uri): HashMap<String, String> {
            val queryParams: HashMap<String, String> = HashMap()
            try {
                val parameters = url.getQueryParameterNames()
                for (parameter in parameters) {
                    if (parameter.equals("link", ignoreCase = true) || parameter.equals("continueUrl", ignoreCase = true))
                        queryParams.putAll(parseQueryParams(Uri.parse(url.getQueryParameter(parameter))))
                    else {
                        val parameterValue = url.getQueryParameter(parameter)
                        if (parameterValue != null) queryParams[parameter] = parameterValue
                    }
                }
            } catch (e: java.lang.Exception) {
            }
            return queryParams
        }

        @JvmStatic
        fun requireNonNull(o: Any?, message: String?) {
            if (o == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun requirePositive(max: Int, maxName: String?) {
            // Zero counts as invalid too. For example, (0, "bufferSize") throws "bufferSize > 0
            // required but it was 0".
            if (max <= 0) {
                throw IllegalArgumentException("$maxName > 0 required but it was $max")
            }
        }
    }

    /**
     * Returns a new DefaultObject on each call.
     */
    override fun construct(): Any {
        return DefaultObject<Any?>()
    }

    override fun now(): Long {
        // Wall-clock milliseconds since the epoch. The value can jump if the device clock is
        // changed.
        return System.currentTimeMillis()
    }

    override fun transcode(
        resource: Resource<GifDrawable>,
        options: Options
    ): Resource<ByteArray> {
        // The drawable's buffer holds the GIF's encoded bytes, so the result is the file data, not
        // decoded frames.
        val buffer = resource.get().buffer
        // Reuse the backing array when it holds exactly the buffer's bytes, else copy them out.
        val bytes: ByteArray = ByteBufferUtil.toBytes(buffer)
        return BytesResource(bytes)
    }

    // No request managers hang below this node.
    override fun getDescendants(): Set<RequestManager> = emptySet()
}
