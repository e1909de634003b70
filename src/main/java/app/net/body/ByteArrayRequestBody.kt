/*
 * Request body over a byte array; contentLength reports byteCount rather than content.size, and
 * writeTo hands both to the sink.
 */
package app.net.body

import app.io.DataSink
import okhttp3.MediaType

@Suppress("unused")
class ByteArrayRequestBody(
    private val content: ByteArray,
    private val contentType: MediaType?,
    private val byteCount: Int
) : RequestBody() {

    override fun contentLength(): Long = byteCount.toLong()

    override fun contentType(): MediaType? = contentType

    override fun writeTo(sink: DataSink) {
        sink.write(byteCount, content)
    }
}
