/*
 * Supplies browser user-agent strings from a fixed list of four: one that stays the same for the
 * process and one picked afresh on each call.
 */
package app.net

/**
 * Browser user agents sent with the page requests.
 */
object UserAgents {
    private val agents = listOf(
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.1 Safari/605.1.15",
        "Mozilla/5.0 (X11; Linux x86_64; rv:121.0) Gecko/20100101 Firefox/121.0",
        "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"
    )

    /** The agent of this process, picked once. */
    private val current = agents.random()

    /**
     * Returns the same string for the whole process, because current is chosen once, when the
     * object is first used.
     */
    fun userAgent(): String = current

    /** A new pick on every call. */
    fun random(): String = agents.random()
}
