/*
 * Declares the Room queries for the favitem table: it reads all rows, inserts or deletes one item,
 * and counts rows by link. Two default methods are built on that count.
 */
package app.favorite

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import app.media.FavoriteItem

@Dao
interface FavoriteDao {

    @Query("SELECT * FROM favitem")
    suspend fun getAllFavorites(): List<FavoriteItem>

    @Insert
    suspend fun insertItem(item: FavoriteItem)

    @Delete
    suspend fun deleteItem(item: FavoriteItem)

    /**
     * True when at least one row has this link. A null link matches nothing, so the result is
     * false.
     */
    suspend fun existsByLink(link: String?) = countByLink(link) > 0

    @Query("SELECT COUNT(*) FROM favitem WHERE link = :link")
    suspend fun countByLink(link: String?): Int

    @Transaction
    suspend fun runTransaction(link: String?) {
        val item = countByLink(link)
        print(item)
    }
}
