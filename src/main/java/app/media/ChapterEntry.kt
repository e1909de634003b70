package app.media

import androidx.annotation.Keep

/**
 * One row of the ChapterEntry table: a chapter marked seen, by its key.
 */
@Keep
data class ChapterEntry(var id: Long = 0)
