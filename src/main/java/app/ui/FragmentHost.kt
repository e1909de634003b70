/*
 * Wraps one activity; owner and lifecycleOwner both return that same activity as its lifecycle.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/** The activity that the play dialogs and coroutines belong to. */
class FragmentHost(val activity: FragmentActivity) {
    val owner: LifecycleOwner get() = activity
    val lifecycleOwner: LifecycleOwner get() = activity
}
