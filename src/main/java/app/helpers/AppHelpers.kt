package app.helpers

import android.net.Uri
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.d_2
import androidx.lifecycle.viewmodel.CreationExtras

import bytes.BytesResource
import clock.Clock
import dialog.MaterialDialog
import dialog.WhichButton
import engine.Resource
import factory.DefaultObject
import factory.ObjectFactory
import gif.GifDrawable
import list.SingleChoiceDialogAdapter
import load.Options
import provider.Provider
import transcode.ResourceTranscoder
import ui.ButtonHelpers
import util.ByteBufferUtil

import com.bumptech.glide.manager.n_2
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth

import java.nio.Buffer
import java.util.ArrayList
import java.util.HashMap

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class AppHelpers : ObjectFactory, Provider, ResourceTranscoder, Clock, n_2 {
    companion object {

        @JvmStatic
        fun <VM : ViewModel> createViewModelLazy(
            fragment: Fragment,
            viewModelClass: KClass<VM>,
            storeProducer: () -> ViewModelStore,
            extrasProducer: () -> CreationExtras,
            function: () -> ViewModelProvider.Factory
        ): ViewModelLazy<VM> {
            // ViewModelLazy takes the factory producer before the extras producer, so the last two
            // arguments are passed in the reverse of their declared order.
            return ViewModelLazy(viewModelClass, storeProducer, function, extrasProducer)
        }

        @JvmStatic
        fun toApiException(status: Status): ApiException {
            // A status with a non-null d becomes a ResolvableApiException, so callers can tell the
            // two kinds apart with an is-check.
            return if (status.d != null) ResolvableApiException(status) else ApiException(status)
        }

        @JvmStatic
        fun getAuthInstance(): FirebaseAuth
        {
            return FirebaseAuth.getInstance()
        }

        @JvmStatic
        fun getViewModelScope(viewModel: ViewModel): CoroutineScope {
            val tags = viewModel.a
            // The tag map is read under its own lock. A null map counts as no stored scope, and a
            // new one is made.
            val tag: Any? = if (tags == null) null else synchronized(tags) {
                viewModel.a["androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"]
            }
            val scope = tag as CoroutineScope?
            if (scope != null) {
                return scope
            }
            // SupervisorJob keeps one failing child from cancelling its siblings. Main.immediate
            // skips redispatch when already on the main thread. The scope goes to d under the same
            // key read above.
            return viewModel.d(d_2(SupervisorJob() + Dispatchers.Main.immediate), "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY") as CoroutineScope
        }

        @JvmStatic
        fun showSingleChoiceList(
            listItemsSingleChoice: MaterialDialog,
            items: ArrayList<CharSequence>,
            listener: ((MaterialDialog, Int, CharSequence) -> Unit)?
        ) {

            // If the dialog already has an adapter, it is updated in place rather than replaced.
            // It must be a SingleChoiceDialogAdapter, or the call throws.
            if (DialogHelpers.getListAdapter(listItemsSingleChoice) != null) {
                Log.w("MaterialDialogs", "Prefer calling updateListItemsSingleChoice(...) over listItemsSingleChoice(...) again.")
                val dialogAdapter = DialogHelpers.getListAdapter(listItemsSingleChoice)
                if (dialogAdapter is SingleChoiceDialogAdapter) {
                    (dialogAdapter as SingleChoiceDialogAdapter).items = items
                    (dialogAdapter as SingleChoiceDialogAdapter).selection = listener
                    dialogAdapter.notifyDataSetChanged()

                } else {
                    throw IllegalStateException("updateListItemsSingleChoice(...) can't be used before you've created a single choice list dialog.")
                }
            } else {
                // A new single-choice list starts with the positive button disabled.
                ButtonHelpers.getActionButton(listItemsSingleChoice, WhichButton.POSITIVE).isEnabled = false
                DialogHelpers.setListAdapter(listItemsSingleChoice, SingleChoiceDialogAdapter(listItemsSingleChoice, items, listener))
            }
        }

        @JvmStatic
        fun parseQueryParams(url: Uri): HashMap<String, String> {
            val queryParams: HashMap<String, String> = HashMap()
            // Any exception, such as an opaque URI or a missing link value, stops parsing and
            // returns what was collected so far.
            try {
                val parameters = url.getQueryParameterNames()
                for (parameter in parameters) {
                    // link and continueUrl, in any case, hold a nested URL whose own parameters
                    // are merged in. Example: ?continueUrl=<encoded url with mode=x>&b=2 gives
                    // {mode=x, b=2}. Later keys overwrite earlier ones.
                    if (parameter.equals("link", ignoreCase = true) || parameter.equals("continueUrl", ignoreCase = true))
                        queryParams.putAll(parseQueryParams(Uri.parse(url.getQueryParameter(parameter))))
                    else {
                        val parameterValue = url.getQueryParameter(parameter)
                        // Parameters whose value is null are not stored.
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
            // Zero is rejected too. Example message: "count > 0 required but it was 0".
            if (max <= 0) {
                throw IllegalArgumentException("$maxName > 0 required but it was $max")
            }
        }
    }

    override fun construct(): Any {
        return DefaultObject<Any?>()
    }

    override fun now(): Long {
        // Wall-clock time, which moves if the system clock is changed.
        return System.currentTimeMillis()
    }

    override fun transform(
        resource: Resource,
        options: Options
    ): Resource {
        // The decoder's raw bytes are read through a view with its own position, so the decoder's
        // buffer position stays unchanged.
        val buffer = (resource.get() as GifDrawable).state.frameLoader.gifDecoder.rawData.asReadOnlyBuffer()
        val bufferRef = ByteBufferUtil.BUFFER_REF
        val safeArray: ByteBufferUtil.SafeArray?
        if (!buffer.isReadOnly && buffer.hasArray()) {
            safeArray = ByteBufferUtil.SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            safeArray = null
        }
        // Reuse the backing array when it holds exactly the buffer's bytes, else copy them out.
        val bytes: ByteArray
        if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.size) {
            bytes = buffer.array()
        } else {
            val readOnlyBuffer = buffer.asReadOnlyBuffer()
            bytes = ByteArray(readOnlyBuffer.limit())
            (readOnlyBuffer as Buffer).position(0)
            readOnlyBuffer.get(bytes)
        }
        return BytesResource(bytes)
    }
}
