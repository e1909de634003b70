/*
 * Exercises TaskRunnable's kinds with real collaborators. Kind 1 moves a session tracker to the
 * background, kind 2 force-releases a wake lock wrapper, and kind 4 reports a failed ad load to
 * the controller's listener.
 */
package app.core

import adclient.AdListenerProxy
import adclient.AdViewController
import adclient.FailedLoadNotice
import android.os.PowerManager
import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import power.WakeLockWrapper
import support.Reference
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Kind 1 on a worker thread, as its callers run it; returns the events sent. */
    private fun goBackground(flags: Set<String>): List<Any?> {
        val events = mutableListOf<Any?>()
        val runtime = AppRuntime(app, "king", MonitorLog("King"), ConfigFlags(false, flags))
        val timer = object : TimerTask() { override fun run() {} }
        // The listener keeps only its first, second and fourth arguments, and those are what the
        // expected lists compare.
        val tracker = SessionTracker(runtime, EngagementTracker(timer, 1000)) { o, n, _, t -> events.addAll(listOf(o, n, t)) }
        // The asserted 5000 engaged ms equals the transition's 6000 minus the 1000 given to
        // EngagementTracker; 42 comes back as the timestamp.
        Thread(TaskRunnable(BackgroundTransition(Reference(tracker), 6000, 42), 1)).run { start(); join() }
        assertTrue(tracker.inBackground)
        assertEquals(5000, tracker.engagement.engagedMillis)
        return events
    }

    @Test
    fun kind1LogsTheEventOrOnlyTheTimestamp() {
        // Makes Log.isLoggable report true for this tag at verbose level.
        ShadowLog.setLoggable("King", Log.VERBOSE)
        assertEquals(listOf("auto", "_ab", 42L), goBackground(emptySet()))
        // With LOG_BACKGROUND_TIMESTAMP set, no event reaches the listener; only the log line
        // checked below is written.
        assertEquals(emptyList<Any>(), goBackground(setOf(ConfigFlags.LOG_BACKGROUND_TIMESTAMP)))
        assertTrue(ShadowLog.getLogsForTag("King").any { it.msg == "Application backgrounded at: timestamp_millis: [42]" })
    }

    @Test
    fun kind2ForceReleasesAHeldWakeLock() {
        val lock = app.getSystemService(PowerManager::class.java).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "king:w")
        val wrapper = WakeLockWrapper(lock, "king:w")
        lock.acquire()
        // Three pending holds mean a normal release would only drop the count to 2, so a freed
        // lock shows that kind 2 bypasses the count.
        wrapper.refCount = 3
        TaskRunnable(wrapper, 2).run()
        assertFalse(lock.isHeld)
    }

    @Test
    fun kind4ReportsCode1() {
        val codes = mutableListOf<Int>()
        val controller = AdViewController()
        // The listener records every code it receives; exactly one call, with code 1, is expected.
        controller.listener = object : AdListenerProxy { override fun zze(errorCode: Int) { codes += errorCode } }
        TaskRunnable(FailedLoadNotice(controller), 4).run()
        assertEquals(listOf(1), codes)
    }
}
