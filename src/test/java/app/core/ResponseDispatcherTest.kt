/*
 * Checks that the dispatcher hands every part of a response to its listener.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Test

class ResponseDispatcherTest {
    @Test
    fun deliversToItsListener() {
        var got: List<Any?>? = null
        val body = byteArrayOf(1)
        val headers = mapOf("a" to listOf("b"))
        ResponseDispatcher("u", { url, code, error, b, h -> got = listOf(url, code, error, b, h) }, 200, null, body, headers).run()
        // Arrays compare by identity here, so the listener must receive the same body array.
        assertEquals(listOf("u", 200, null, body, headers), got)
    }
}
