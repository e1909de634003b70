/*
 * Room DAO implementation for favitem. The constructor builds the insert and delete adapters once,
 * using the shared database handle. Read queries run through CoroutinesRoom.execute with a
 * cancellation signal, so cancelling the coroutine can abort the query. Inserts and deletes each
 * run inside their own explicit transaction. runTransaction wraps the interface's default body in
 * a Room transaction.
 */
package app.favorite

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import app.media.FavoriteItem
import com.syviro.king.database.DB_Impl
import java.util.concurrent.Callable

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class FavoriteDaoImpl(
  __db: DB_Impl
) : FavoriteDao {
  private val __db: DB_Impl

  private val __insertAdapterOfFavoriteItem: EntityInsertionAdapter<FavoriteItem>

  private val __deleteAdapterOfFavoriteItem: EntityDeletionOrUpdateAdapter<FavoriteItem>
  init {
    this.__db = __db
    // Bind positions 1 to 4 follow the column list link, image, type, name. If a constraint on
    // favitem rejects the row, OR ABORT fails the statement and the insert throws.
    this.__insertAdapterOfFavoriteItem = object : EntityInsertionAdapter<FavoriteItem>(__db) {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `favitem` (`link`,`image`,`type`,`name`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FavoriteItem) {
        statement.bindString(1, entity.link)
        statement.bindString(2, entity.image)
        // SQLite binds integers as 64-bit values, so the Int type is widened to Long.
        statement.bindLong(3, entity.type.toLong())
        statement.bindString(4, entity.name)
      }
    }
    this.__deleteAdapterOfFavoriteItem = object : EntityDeletionOrUpdateAdapter<FavoriteItem>(__db) {
      // Deletion matches on link alone. Every row with that link is removed, whatever its other
      // fields hold.
      protected override fun createQuery(): String = "DELETE FROM `favitem` WHERE `link` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FavoriteItem) {
        statement.bindString(1, entity.link)
      }
    }
  }

  public override suspend fun getAllFavorites(): List<FavoriteItem> {
    val _sql: String = "SELECT * FROM favitem"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal = CancellationSignal()
    // The false flag means the read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<List<FavoriteItem>> {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_cursor, "link")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
        val _result: MutableList<FavoriteItem> = mutableListOf()
        // An empty table yields an empty list, not null.
        while (_cursor.moveToNext()) {
          val _item: FavoriteItem
          val _tmpLink: String
          _tmpLink = _cursor.getString(_columnIndexOfLink)
          val _tmpImage: String
          _tmpImage = _cursor.getString(_columnIndexOfImage)
          val _tmpType: Int
          _tmpType = _cursor.getInt(_columnIndexOfType)
          val _tmpName: String
          _tmpName = _cursor.getString(_columnIndexOfName)
          _item = FavoriteItem(_tmpLink,_tmpImage,_tmpType,_tmpName)
          _result.add(_item)
        }
        return@Callable _result
      } finally {
        // The cursor is closed and the pooled statement released even if reading a column throws.
        _cursor.close()
        _statement.release()
      }
    })
  }

  public override suspend fun insertItem(item: FavoriteItem): Unit {
    return CoroutinesRoom.execute(__db, true, Callable<Unit> {
      // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
      // write back.
      __db.beginTransaction()
      try {
        __insertAdapterOfFavoriteItem.insert(item)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    })
  }

  public override suspend fun deleteItem(item: FavoriteItem): Unit {
    return CoroutinesRoom.execute(__db, true, Callable<Unit> {
      __db.beginTransaction()
      try {
        // handle returns the number of rows affected, which is ignored here. Deleting a link that
        // is not stored completes without error.
        __deleteAdapterOfFavoriteItem.handle(item)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    })
  }

  public override suspend fun countByLink(link: String?): Int {
    val _sql: String = "SELECT COUNT(*) FROM favitem WHERE link = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // A null link is bound as SQL NULL. Since link = NULL is never true, the count comes back as
    // 0.
    if (link == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, link)
    }
    val _cancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<Int> {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _result: Int
        // COUNT(*) yields one row, so the else branch only guards against an empty cursor.
        if (_cursor.moveToFirst()) {
          val _tmp: Int
          _tmp = _cursor.getInt(0)
          _result = _tmp
        } else {
          _result = 0
        }
        return@Callable _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  public override suspend fun runTransaction(link: String?) {
    // The default body is called through super, so the count and print run inside one transaction.
    return __db.withTransaction {
      super@FavoriteDaoImpl.runTransaction(link)
    }
  }
}
