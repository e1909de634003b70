/*
 * Concrete Room database behind DB: it creates the FavItem and ChapterEntry tables at schema
 * version 1, checks on open that both match the expected columns, and hands out one DAO of each
 * kind. Room calls createOpenHelper to build the SQLite helper, whose delegate handles create,
 * open, destructive drop and validation, and createInvalidationTracker watches both tables so
 * observers learn of writes.
 */
package com.syviro.king.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import common.ChapterDaoImpl
import favorite.ChapterDao
import app.favorite.FavoriteDao
import app.favorite.FavoriteDaoImpl
import java.util.Collections

class DB_Impl : DB() {
    /**
     * Each DAO is built on first request and then reused, so favItemDao and chapterDao keep
     * returning the same instance.
     */
    private val _favItemDao by lazy { FavoriteDaoImpl(this@DB_Impl) }

    private val _chapterDao by lazy {ChapterDaoImpl(this@DB_Impl) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val value = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // link is the only key column, so no two favourites can share a link; every column
                // is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FavItem` (`link` TEXT NOT NULL, " +
                        "`image` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, " +
                        "PRIMARY KEY(`link`))")

                db.execSQL("CREATE TABLE IF NOT EXISTS `ChapterEntry` (`id` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))")

                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                        "identity_hash TEXT)")

                // This stored identity_hash must stay equal to the first hash passed to
                // RoomOpenHelper below, because Room checks the stored value against those hashes
                // on each open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES" +
                        "(42, '5b936705a67aa1833fc8bfb9f997006e')")
            }

            // Runs when Room recreates the schema instead of migrating; after both tables are
            // dropped, each registered callback, if any, is told.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `FavItem`")
                db.execSQL("DROP TABLE IF EXISTS `ChapterEntry`")

                if(mCallbacks != null) {
                    for(callback in mCallbacks!!) {
                        callback.onDestructiveMigration(db)
                    }
                }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                if(mCallbacks != null) {
                    for(callback in mCallbacks!!) {
                        callback.onCreate(db)
                    }
                }
            }

            // The opened database is stored and the invalidation tracker set up before the
            // callbacks run.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
                if(mCallbacks != null) {
                    for(callback in mCallbacks!!) {
                        callback.onOpen(db)
                    }
                }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds in the file. FavItem is checked first; if it differs,
            // ChapterEntry is never read and only FavItem appears in the message.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val field = HashMap<String, TableInfo.Column>(4)
                    .apply {
                        //Spalten sowie enthalten Daten und sie NOT NULL sind daher true
                        put("link", TableInfo.Column("link", "TEXT", true, 1, null,
                            TableInfo.CREATED_FROM_ENTITY))

                        // The fourth argument is the position within the primary key: link has 1,
                        // and 0 marks a column outside the key.
                        put("image", TableInfo.Column("image", "TEXT", true, 0, null,
                            TableInfo.CREATED_FROM_ENTITY))

                        put("type", TableInfo.Column("type", "INTEGER", true, 0,
                            null, TableInfo.CREATED_FROM_ENTITY))

                        put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                            TableInfo.CREATED_FROM_ENTITY))
                    }

                val foreign = HashSet<TableInfo.ForeignKey>(0)
                val index = HashSet<TableInfo.Index>(0)

                val favItem = TableInfo("FavItem", field, foreign, index)
                val readFavItem = TableInfo.read(db, "FavItem")

                if(favItem == readFavItem) {

                    val field2 = HashMap<String, TableInfo.Column>(1).apply {
                        put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                            TableInfo.CREATED_FROM_ENTITY))
                    }

                    val foreign2 = HashSet<TableInfo.ForeignKey>(0)
                    val index2 = HashSet<TableInfo.Index>(0)

                    val chapterEntry = TableInfo("ChapterEntry", field2, foreign2, index2)
                    val readChapterEntry = TableInfo.read(db, "ChapterEntry")

                    return if(chapterEntry == readChapterEntry) {
                        RoomOpenHelper.ValidationResult(true, null)

                    } else {
                        // Both the expected and the found description go into the message so the
                        // difference can be seen.
                        RoomOpenHelper.ValidationResult(false, "ChapterEntry(com.syviro.king.sources.ChapterEntry).\n" +
                                " Expected:\n" + chapterEntry + "\n Found:\n" + readChapterEntry)
                    }

                } else {
                    return RoomOpenHelper.ValidationResult(false, "FavItem(com.syviro.king.sources.FavItem).\n" +
                            " Expected:\n" + favItem + "\n Found:\n" + readFavItem)
                }
            }
        }, "5b936705a67aa1833fc8bfb9f997006e", "3f6c5ddee46c01401329567521347333")

        // The helper comes from whatever factory the configuration carries, under the configured
        // file name, with the delegate above as its callback.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(
            config.context).name(config.name).callback(value).build())
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // The empty maps mean no shadow tables and no views.
        return InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "FavItem", "ChapterEntry")

    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    /**
     * Both deletes run in one transaction, so either both tables are emptied or, on failure,
     * neither is.
     */
    override fun clearAllTables() {
        runInTransaction {
            openHelper.writableDatabase.execSQL("DELETE FROM `FavItem`")
            openHelper.writableDatabase.execSQL("DELETE FROM `ChapterEntry`")
        }
    }

    override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    /**
     * Each DAO maps to an empty list, so neither needs a type converter.
     */
    override fun getRequiredTypeConverters(): MutableMap<Class<*>, MutableList<Class<*>>> {
        return HashMap<Class<*>, MutableList<Class<*>>>().apply {
            put(FavoriteDao::class.java, Collections.emptyList())
            put(ChapterDao::class.java, Collections.emptyList())
        }
    }

    override fun chapterDao(): ChapterDao {
        return _chapterDao
    }

    override fun favItemDao(): FavoriteDao {
        return _favItemDao
    }
}
