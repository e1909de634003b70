/*
 * Wraps showSnackbar on a DetailsActivity or DetailsFragment as a function taking a message and a
 * duration. The superclass gets arity 2, the receiver, an owner class chosen by kind, the name and
 * the JVM signature. invoke builds and shows the snackbar directly.
 */
package app.details.loader

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.details.fragment.DetailsFragment
import com.google.android.material.snackbar.Snackbar
import com.syviro.king.ui.details.DetailsActivity
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class SnackbarFunction(
    receiver: Any,
    private val kind: Int
) : FunctionReferenceImpl(
    2,
    receiver,
    if (kind == 1) DetailsFragment::class.java else DetailsActivity::class.java,
    "showSnackbar",
    "showSnackbar(Ljava/lang/String;I)Lcom/google/android/material/snackbar/Snackbar;",
    0
), Function2<String, Int, Snackbar> {

    override fun invoke(message: String, duration: Int): Snackbar {
        // Kind 0 anchors to the activity's container; any other kind casts the receiver to
        // DetailsFragment and uses its coordinator.
        return when (kind) {
            0 -> {
                val activity = this.receiver as DetailsActivity
                Snackbar.make(activity.binding.container, message, duration).apply { show() }
            }

            else -> {
                val fragment = this.receiver as DetailsFragment
                val coordinator = fragment
                    .binding.coordinator as CoordinatorLayout
                Snackbar.make(coordinator, message, duration).apply { show() }
            }
        }
    }
}
