/*
 * Supplies one shared do-nothing callback, exposed to Java as a static field.
 */
package app.details.loader

class NoOpCallback : () -> Unit {
    override operator fun invoke() = Unit

    companion object {
        @JvmField
        val NO_OP_CALLBACK: NoOpCallback = NoOpCallback()
    }
}
