package app.media

/**
 * The key a chapter is marked seen under (the id of its ChapterEntry row).
 */
data class ChapterKey(val key: Long)
