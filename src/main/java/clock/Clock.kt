package clock

/**
 * A source of the current time.
 */
interface Clock {
    /** The current time in milliseconds. */
    fun now(): Long
}
