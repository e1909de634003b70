/*
 * Small helpers for extractors: matching hosts by substring, adding https to protocol-relative
 * addresses and turning a JSONArray into a list of its objects.
 */
package app.extractor.core

import org.json.JSONArray
import org.json.JSONObject

object ExtractorUtils {
    fun matchesAny(link: String, vararg hosts: String) = link.containsAny(*hosts)

    /** Gives a protocol-relative address ("//host/…") its https scheme. */
    fun resolve(url: String) = if (url.startsWith("//")) "https:$url" else url

    /**
     * getJSONObject throws JSONException when an element is not an object.
     */
    fun toJsonObjects(array: JSONArray): List<JSONObject> = List(array.length()) { array.getJSONObject(it) }
}

fun String.containsAny(vararg parts: String) = parts.any { contains(it) }

fun JSONArray.jsonObjects() = ExtractorUtils.toJsonObjects(this)
