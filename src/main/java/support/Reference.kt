package support

/**
 * Holds the object a task works on.
 */
class Reference(@JvmField val target: Any?)
