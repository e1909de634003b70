package urls

/** A stream url ready for Uri.parse: trimmed, with spaces encoded. */
fun String.prepareUrl() = trim().replace(" ", "%20")
