package app.io

/**
 * A source of bytes whose length is known.
 */
interface ByteContent {
    /** The number of bytes, read anew on each call. */
    fun size(): Long
}
