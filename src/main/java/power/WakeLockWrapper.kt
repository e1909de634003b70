/*
 * Shares one non-counting Android wake lock among several holders. The holders are counted under a
 * monitor, so only the final release frees the device.
 */
package power

import android.os.PowerManager

/**
 * Counts the holds on an Android wake lock and releases the lock when the last one goes.
 */
class WakeLockWrapper(private val wakeLock: PowerManager.WakeLock, @JvmField val tag: String) {
    /** Guards refCount and the held state. */
    @JvmField
    val lock = Any()

    /** Holds not yet released. */
    @JvmField
    var refCount = 0

    init {
        // The wrapper does the counting, so one release of the Android lock drops it.
        wakeLock.setReferenceCounted(false)
    }

    fun isHeld(): Boolean = wakeLock.isHeld

    /** Forgets the counted holds without touching the Android lock. */
    fun clearPending() {
        synchronized(lock) { refCount = 0 }
    }

    /** Drops one hold; the Android lock is released with the last. */
    fun release() {
        synchronized(lock) {
            // For example, with refCount 2 one call leaves 1 and the lock held, and the next
            // reaches 0 and releases it. At 0 nothing changes, so the count never goes negative.
            if (refCount > 0 && --refCount == 0 && wakeLock.isHeld) {
                wakeLock.release()
            }
        }
    }
}
