/*
 * A zero-argument function object whose call does nothing.
 */
package app.details.loader

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
