/*
 * Keeps the Application in a static field during onCreate, so code without a Context can still
 * reach the application context. Calling appContext before onCreate throws, because instance is
 * lateinit.
 */
package com.syviro.king

import android.app.Application
import android.content.Context

class CustomApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /** The application context for code that has no context at hand. */
    object AppContextProvider {
        fun get(): Context = instance.applicationContext
    }

    companion object {
        private lateinit var instance: CustomApplication

        fun appContext(): Context = AppContextProvider.get()
    }
}
