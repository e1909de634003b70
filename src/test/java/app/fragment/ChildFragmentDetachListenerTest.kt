/*
 * Checks that the listener gives the owner's observer to a fragment attached under a listed tag. A
 * later fragment attached under the same tag does not get it.
 */
package app.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChildFragmentDetachListenerTest {
    @Test
    fun attachesOnce() {
        val created = mutableListOf<Any>()
        val owner = object : ChildFragmentOwner {
            override val childTags = mutableSetOf<String?>("child")
            // Records each observed fragment that reaches ON_CREATE, so the list shows which
            // fragments received the observer.
            override val backCallback = LifecycleEventObserver { f, e -> if (e == Lifecycle.Event.ON_CREATE) created += f }
        }
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        fm.addFragmentOnAttachListener(ChildFragmentDetachListener(owner))
        val first = Fragment()
        fm.beginTransaction().add(first, "child").commitNow()
        // Removing and re-adding under the same tag in one transaction attaches a second fragment,
        // which must not be observed.
        fm.beginTransaction().remove(first).add(Fragment(), "child").commitNow()
        assertEquals(listOf(first), created)
    }
}
