package app.util

import org.json.JSONArray
import org.json.JSONObject

/** The array's items as JSONObjects, in order. */
fun JSONArray.objectIterator(): Iterator<JSONObject> = (0 until length()).asSequence().map { getJSONObject(it) }.iterator()
