// SessionEventsState and AppEvent are internal to facebook-core.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.analytics

import com.facebook.FacebookSdk
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.suspendCoroutine

@RunWith(RobolectricTestRunner::class)
class StatsHolderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun queryBuilderJoinsAndDropsEmptyValues() {
        // StatsHolder appends straight into this builder, so the assertion reads the builder
        // itself.
        val url = StringBuilder("https://h/p?")
        StatsHolder(url).run {
            appendQueryParameter("a", "1")
            // Empty and null values are both skipped along with their separator, so no stray
            // ampersand appears between a=1 and b=2.
            appendQueryParameter("e", "")
            appendQueryParameter("n", null)
            appendQueryParameter("b", "2")
        }
        assertEquals("https://h/p?a=1&b=2", url.toString())
    }

    @Test
    fun eventStateStoreCountsItsEvents() {
        FacebookSdk.setApplicationId("1")
        FacebookSdk.setClientToken("t")
        FacebookSdk.sdkInitialize(app)
        // Off the main thread, as the SDK's event queue calls it; no ad-id service to bind.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
        // Built from an Int, StatsHolder serves as the store of event states keyed by token and
        // app pair.
        val store = StatsHolder(0)
        Thread {
            // Two events share id 1, so getOrCreate has to return the existing state for it; that
            // gives 3 events over 2 keys.
            for (id in listOf("1", "1", "2")) store.getOrCreate(AccessTokenAppIdPair(null, id)).addEvent(AppEvent("ctx", "e", null, null, false, false, null))
        }.run { start(); join() }
        assertEquals(listOf(3, 2), listOf(store.getEventCount(), store.keySet().size))
    }

    @Test
    fun consentContinuationResumesWithTheForm() = runBlocking {
        // StatsHolder is passed as the success listener and must resume the coroutine with the
        // loaded form, because the failure listener does nothing.
        val form = suspendCoroutine<ConsentForm> { UserMessagingPlatform.loadConsentForm(app, StatsHolder(it)) {} }
        assertNotNull(form)
    }
}
