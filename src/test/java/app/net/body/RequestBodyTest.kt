/*
 * Checks RequestBody's factories. sent() writes a body into a DataSink that keeps the first
 * byteCount bytes of what it receives, then asserts that contentLength equals that number.
 */
package app.net.body

import app.io.ByteContent
import app.io.DataSink
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class RequestBodyTest {
    private fun sent(body: RequestBody): ByteArray {
        var out = ByteArray(0)
        body.writeTo(object : DataSink {
            // copyOf(byteCount) keeps only the counted bytes, even if the array passed in is
            // longer.
            override fun write(byteCount: Int, content: ByteArray) { out = content.copyOf(byteCount) }
            override fun write(source: ByteContent) {}
        })
        assertEquals(out.size.toLong(), body.contentLength())
        return out
    }

    @Test
    fun createOnAStringWithAndWithoutACharset() {
        val utf8 = RequestBody.createFromString("año", "text/plain".toMediaType())
        // With no charset in the media type, UTF-8 is used and added to the content type.
        assertEquals("text/plain; charset=utf-8", utf8.contentType().toString())
        // "año" takes four bytes in UTF-8, because ñ needs two.
        assertArrayEquals(byteArrayOf(97, -61, -79, 111), sent(utf8))
        val latin = RequestBody.createFromString("año", "text/plain; charset=iso-8859-1".toMediaType())
        // In ISO-8859-1 every character is one byte, so the same string takes three.
        assertArrayEquals(byteArrayOf(97, -15, 111), sent(latin))
    }

    @Test(expected = ArrayIndexOutOfBoundsException::class)
    fun aBadByteCountThrows() {
        // A count of 6 over a 5-byte array runs past its end.
        RequestBody.createFromBytes(ByteArray(5), null, 6)
    }
}
