/*
 * Drives both continuation classes through a real permission round trip on the invisible activity:
 * resuming one must only request the permission, and the later result must reach the wrapped
 * completion as the granted list. The suppression gives access to library internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.evtanor

import android.Manifest.permission.CAMERA
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import com.araujo.jordan.evtanor.view.InvisibleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** S (ask) and T (await the answer) hand Android's later answer on to their completion, once. */
@RunWith(RobolectricTestRunner::class)
class ActivityContinuationTest {
    @Test
    fun eachHandsTheGrantedListToItsCompletionOnce() {
        val intent = Intent(RuntimeEnvironment.getApplication(), InvisibleActivity::class.java)
            .putExtra(InvisibleActivity.EXTRA_PERMISSIONS, arrayOf(CAMERA))
        // Kept outside the loop, so if a run records no new request the previous request code is
        // reused.
        var requestCode = 0
        for (continuation in listOf(::ActivityContinuationS, ::ActivityContinuationT)) {
            val activity = Robolectric.buildActivity(InvisibleActivity::class.java, intent).setup().get()
            val answers = mutableListOf<Any?>()
            // As a ContinuationImpl the completion acts like a suspend function's frame;
            // invokeSuspend passes the result through to the outer continuation, which records it.
            val completion = object : ContinuationImpl(Continuation<Any?>(EmptyCoroutineContext) { answers += it.getOrThrow() }) {
                override fun invokeSuspend(result: Result<Any?>) = result.getOrThrow()
            }
            // The null success only starts the request; nothing may reach answers until Android
            // delivers the permission result.
            continuation(activity, completion).resumeWith(Result.success(null))
            shadowOf(activity).lastRequestedPermission?.let { requestCode = it.requestCode }
            assertEquals(emptyList<Any?>(), answers)
            activity.onRequestPermissionsResult(requestCode, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
            assertEquals(listOf(listOf(CAMERA)), answers)
        }
    }
}
