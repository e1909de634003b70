/*
 * Declares the queries that Room implements over ChapterEntry, keyed by the chapter's id.
 */
package favorite

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.media.ChapterEntry

@Dao
interface ChapterDao {

    /** Whether the chapter with this key was marked seen. */
    @Query("SELECT EXISTS(SELECT 1 FROM ChapterEntry WHERE id = :key)")
    fun exists(key: Long): Boolean

    /**
     * Suspends; the order of the rows is not defined, since the query has no ORDER BY.
     */
    @Query("SELECT * FROM ChapterEntry")
    suspend fun getAllChapters(): List<ChapterEntry>

    /** Marks a chapter seen; marking it twice keeps one row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entry: ChapterEntry)
}
