package factory

/**
 * An empty object, as an ObjectFactory makes it by default.
 */
class DefaultObject<T>
