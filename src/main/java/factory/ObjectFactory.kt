/*
 * Declares a single construct method; what it builds is up to each implementation.
 */
package factory

/**
 * Makes a new object on each call.
 */
interface ObjectFactory {
    fun construct(): Any
}
