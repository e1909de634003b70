/*
 * Request body that streams a ByteContent: its length comes from source.size() and writeTo passes
 * the whole source to the sink.
 */
package app.net.body

import app.io.ByteContent
import app.io.DataSink
import okhttp3.MediaType

@Suppress("unused")
class SourceRequestBody(private val source: ByteContent, private val contentType: MediaType?) :
    RequestBody() {

    override fun contentLength(): Long = source.size()

    override fun contentType(): MediaType? = contentType

    override fun writeTo(sink: DataSink) {
        sink.write(source)
    }
}
