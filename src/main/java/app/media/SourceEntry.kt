package app.media

/** One entry of a sources file: its name (language, or "(Navegador)" for the browser) and link. */
data class SourceEntry(val name: String, val url: String)
