/*
 * Pool contract for reusing objects of any type, including null.
 */
package pool

/**
 * Hands out objects and takes them back.
 */
interface ObjectPool {
    fun getObject(): Any?

    fun returnObject(obj: Any?)
}
