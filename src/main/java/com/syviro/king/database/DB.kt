package com.syviro.king.database

import androidx.room.RoomDatabase
import favorite.ChapterDao
import app.favorite.FavoriteDao

abstract class DB : RoomDatabase() {
    abstract fun favItemDao() : FavoriteDao
    abstract fun chapterDao() : ChapterDao

    companion object {
        /**
         * Null until assigned, so callers must handle null.
         */
        var INSTANCE : DB? = null
    }
}
