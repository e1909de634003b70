/*
 * Startup hook for notifications whose initialize call does nothing.
 */
package setup

/** Runs before the push channel is created; nothing needs preparing beyond the channel itself. */
object NotificationSetup {
    fun initialize() = Unit
}
