package com.syviro.king.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import favorite.ChapterDao
import app.favorite.FavoriteDao

abstract class DB : RoomDatabase() {
    abstract fun favItemDao() : FavoriteDao
    abstract fun chapterDao() : ChapterDao

    companion object {
        /**
         * Set by initialize; reading it before then throws.
         */
        lateinit var INSTANCE : DB

        /** Builds the database (DB_Impl) once per process. */
        fun initialize(context: Context) {
            if (!::INSTANCE.isInitialized) INSTANCE = Room.databaseBuilder(context.applicationContext, DB::class.java, "king.db")
                // Chapter reads its seen mark while it is built, on whatever thread builds it
                .allowMainThreadQueries().build()
        }
    }
}
