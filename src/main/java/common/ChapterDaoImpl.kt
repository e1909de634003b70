/*
 * Implements ChapterDao over the ChapterEntry table, which has only an id column. exists blocks on
 * the calling thread and must not be called inside a suspending transaction. getAllChapters runs
 * its query through CoroutinesRoom, so it suspends instead of blocking. insert wraps a single
 * INSERT OR REPLACE in a transaction.
 */
package common

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.media.ChapterEntry
import com.syviro.king.database.DB_Impl
import favorite.ChapterDao
import java.util.concurrent.Callable

public class ChapterDaoImpl(
  __db: DB_Impl
) : ChapterDao {
  private val __db: DB_Impl

  private val __insertAdapterOfChapterEntry: EntityInsertionAdapter<ChapterEntry>
  init {
    this.__db = __db
    this.__insertAdapterOfChapterEntry = object : EntityInsertionAdapter<ChapterEntry>(__db) {
      // bind() fills the single ? with the entry's id.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ChapterEntry` (`id`) VALUES (?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ChapterEntry) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun exists(key: Long): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM ChapterEntry WHERE id = ?)"
    // acquire takes the number of arguments; the pooled statement goes back to the pool in the
    // finally block.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindLong(1, key)
    // Throws if this thread is inside a suspending transaction, where a blocking query could
    // deadlock.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // EXISTS yields one row holding 0 or 1.
      return _cursor.moveToFirst() && _cursor.getInt(0) != 0
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override suspend fun getAllChapters(): List<ChapterEntry> {
    val _sql: String = "SELECT * FROM ChapterEntry"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal = CancellationSignal()
    // false means no transaction around the read, since it is a single statement.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<List<ChapterEntry>> {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        // Throws if the result has no id column, rather than reading from a wrong index.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _result: MutableList<ChapterEntry> = mutableListOf()
        while (_cursor.moveToNext()) {
          _result.add(ChapterEntry(_cursor.getLong(_columnIndexOfId)))
        }
        return@Callable _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  public override fun insert(entry: ChapterEntry) {
    __db.assertNotSuspendingTransaction()
    // The insert commits only if setTransactionSuccessful has run; endTransaction in finally rolls
    // it back otherwise.
    __db.beginTransaction()
    try {
      __insertAdapterOfChapterEntry.insert(entry)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }
}
