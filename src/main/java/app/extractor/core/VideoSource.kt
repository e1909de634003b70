/*
 * One stream as the players receive it: a URL with its name, type and headers.
 */
package app.extractor.core

/**
 * One playable stream: [quality] is its name, [mimeType] and [kind] its type, [streams] its stream
 * list (no extractor gives one) and [headers] the request headers it needs.
 */
class VideoSource(
    name: String,
    val url: String,
    headers: Map<String, String> = emptyMap(),
    type: String = ""
) {
    val quality = name
    val mimeType = type
    val kind = type
    val streams = emptyList<VideoSource>()
    /**
     * Kept private. headers() flattens it in the map's iteration order, so two entries give an
     * array of four strings.
     */
    private val requestHeaders = headers

    /** The headers as a players' "headers" extra: key, value, key, value... */
    fun headers(): Array<String> = requestHeaders.flatMap { listOf(it.key, it.value) }.toTypedArray()

    override fun toString() = "VideoSource(quality=$quality, url=$url, type=$mimeType, headers=$requestHeaders)"

    /**
     * Passes everything on unchanged to the constructor.
     */
    companion object {
        /** Some extractors build it as label/file. */
        operator fun invoke(label: String, file: String, headers: Map<String, String> = emptyMap(), type: String = "") =
            VideoSource(label, file, headers, type)
    }
}
