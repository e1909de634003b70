/*
 * childTags is mutable and admits null, since a fragment's tag may be null.
 */
package app.fragment

import androidx.lifecycle.LifecycleObserver

/**
 * A fragment that waits for children with the given tags, to observe each with backCallback.
 */
interface ChildFragmentOwner {
    /** Tags of the children not attached yet. */
    val childTags: MutableSet<String?>

    val backCallback: LifecycleObserver
}
