/*
 * ok defaults to whether sources is non-empty, so ExtractResult() fails; passing status overrides
 * that.
 */
package app.extractor.core

/** The sources of a link; ExtractResult() is the empty failure. */
class ExtractResult(
    val sources: List<VideoSource> = emptyList(),
    status: Boolean = sources.isNotEmpty()
) {
    val ok = status

    override fun toString() = "ExtractResult(ok=$ok, sources=$sources)"
}
