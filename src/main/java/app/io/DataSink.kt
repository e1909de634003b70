package app.io

/**
 * Where a request body writes its bytes.
 */
interface DataSink {
    /** Writes the first byteCount bytes of content. */
    fun write(byteCount: Int, content: ByteArray)

    /** Writes all of source. */
    fun write(source: ByteContent)
}
