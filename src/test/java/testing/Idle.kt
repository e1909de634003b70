/*
 * Polls a condition and, on each round, moves the main looper on by 100 ms and sleeps 20 ms of
 * real time, for at most 10 s; then it asserts the condition.
 */
package testing

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, while work on other threads goes on, until [done] holds (10 s at most). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    assertTrue(done())
}
