/*
 * Supplies one shared do-nothing action, exposed to Java as a static field.
 */
package app.details.loader

class NoOpAction2 : () -> Unit {
    override operator fun invoke() = Unit

    companion object {
        @JvmField
        val NO_OP_ACTION: NoOpAction2 = NoOpAction2()
    }
}
