/*
 * Undoes packed scripts. unpack fetches a page with Jsoup, keeps script bodies that contain the
 * packer call and joins their unpacked text; unpackScript rebuilds one script by swapping each
 * encoded word for its dictionary entry.
 */
package app.extractor.core

import android.content.Context
import org.jsoup.Jsoup

/** Dean Edwards' packer: eval(function(p,a,c,k,e,d){…}('payload',radix,count,'w0|w1|…'.split('|'),…)) */
object Unpacker {
    private val args = Regex("""\}\s*\(\s*'(.*)',\s*(\d+|\[\]),\s*(\d+),\s*'(.*?)'\.split\('\|'\)""", RegexOption.DOT_MATCHES_ALL)
    private val word = Regex("""\b\w+\b""")
    private const val DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /** The unpacked text of every packed script on the page at [url], one after another. */
    fun unpack(url: String): String =
        Jsoup.connect(url).get().select("script").map { it.data() }
            .filter { it.contains("eval(function(p,a,c,k,e,") }
            .joinToString("\n") { unpackScript(it) }

    fun unpackScript(script: String): String {
        // A script that the pattern does not match comes back unchanged.
        val (payload, radixText, _, words) = args.find(script)?.destructured ?: return script
        // A radix written as [] is not a number, so it falls back to 62.
        val radix = radixText.toIntOrNull() ?: 62
        val keywords = words.split("|")
        // Undoes the payload's escaping of backslashes and single quotes before any words are
        // replaced.
        val source = payload.replace("\\\\", "\\").replace("\\'", "'")
        return word.replace(source) { match ->
            val index = decode(match.value, radix)
            // Example: with radix 62, the word "1a" decodes to 1×62+10 = 72 and becomes
            // keywords[72]. An index out of range, or an empty entry, leaves the word as written.
            if (index != null && index < keywords.size && keywords[index].isNotEmpty()) keywords[index] else match.value
        }
    }

    /** A word of the payload read as a number in the packer's base-[radix] digits. */
    private fun decode(text: String, radix: Int): Int? {
        var value = 0
        for (ch in text) {
            val digit = DIGITS.indexOf(ch)
            // Any character outside the first radix digits, an underscore included, makes the word
            // undecodable.
            if (digit < 0 || digit >= radix) return null
            value = value * radix + digit
            if (value > 0xFFFFFF) return null
        }
        return value
    }

    suspend fun getHtml(ctx: Context, url: String, ms: Long): String = ExtractorHelper.fetch(ctx, url, ms)
}
