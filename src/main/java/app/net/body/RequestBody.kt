/*
 * Subclasses supply a media type and write their bytes to a DataSink; the length defaults to -1.
 * The companion builds ByteArrayRequestBody from a string or bytes, both exposed to Java as
 * create.
 */
package app.net.body

import app.io.DataSink
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import java.io.IOException
import java.nio.charset.Charset

abstract class RequestBody {

    abstract fun contentType(): MediaType?

    @Throws(IOException::class)
    open fun contentLength(): Long = -1L

    @Throws(IOException::class)
    abstract fun writeTo(sink: DataSink)

    companion object RequestBodyCompanion {
        @JvmStatic
        @JvmName("create")
        fun createFromString(
            str: String,
            contentType: MediaType? = null
        ): ByteArrayRequestBody {
            var charset: Charset = Charsets.UTF_8
            var mediaType = contentType
            // With no media type the body stays untyped and UTF-8 is used; a type without a
            // charset gets "; charset=utf-8" appended, otherwise its own charset encodes the
            // string.
            if (mediaType != null) {
                val mediaTypeCharset = mediaType.charset(null)
                if (mediaTypeCharset == null) {
                    mediaType = "$mediaType; charset=utf-8".toMediaTypeOrNull()
                } else {
                    charset = mediaTypeCharset
                }
            }
            val bytes: ByteArray = str.toByteArray(charset)
            return createFromBytes(bytes, mediaType, bytes.size)
        }

        @JvmStatic
        @JvmName("create")
        @JvmOverloads
        fun createFromBytes(
            bytes: ByteArray,
            contentType: MediaType? = null,
            byteCount: Int
        ): ByteArrayRequestBody {
            // The range [0, byteCount) has to lie inside the array
            val length = bytes.size.toLong()
            val offset = 0L
            val count = byteCount.toLong()
            // (offset or count) is negative if either value is; with offset 0 this rejects a count
            // below 0 or above bytes.size, e.g. count 5 on a 4-byte array.
            if ((offset or count) < 0L || offset > length || length - offset < count) {
                throw ArrayIndexOutOfBoundsException()
            }
            return ByteArrayRequestBody(bytes, contentType, byteCount)
        }
    }

}
