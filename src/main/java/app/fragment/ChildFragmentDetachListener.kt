package app.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener

/**
 * Attaches backCallback to a child fragment the first time a fragment with a pending tag attaches.
 */
class ChildFragmentDetachListener(
    val owner: ChildFragmentOwner
) : FragmentOnAttachListener {
    override fun onAttachFragment(fm: FragmentManager, fragment: Fragment) {
        // Only fragments whose tag was still pending get the observer attached.
        if (owner.childTags.remove(fragment.tag)) {
            // The tag was removed above, so a later attach with the same tag adds no second
            // observer.
            fragment.lifecycle.addObserver(owner.backCallback)
        }
    }
}
