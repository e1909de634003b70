// Stand-in for evtanor's InvisibleActivity (com.araujo.jordan:evtanor, not served here): a blank
// activity started over the caller; it asks Android for permissions, resumes the caller's coroutine
// with the granted ones and finishes.
package com.araujo.jordan.evtanor.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class InvisibleActivity : Activity() {
    private var permissionResult: Continuation<List<String>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        starting?.also { starting = null }?.resume(this)
    }

    /** Asks for the permissions named in the intent and resumes with those granted, then finishes. */
    suspend fun askPermissions(): List<String> {
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS).orEmpty()
        val granted = if (permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            permissions.toList()
        } else {
            requestPermissions(permissions, REQUEST_CODE)
            awaitPermissionResult()
        }
        finish()
        return granted
    }

    /** Suspends until Android answers the permission request; resumes with the granted ones. */
    suspend fun awaitPermissionResult(): List<String> = suspendCoroutine { permissionResult = it }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
        permissionResult?.also { permissionResult = null }?.resume(granted)
    }

    companion object {
        private const val REQUEST_CODE = 4242
        const val EXTRA_PERMISSIONS = "permissions"
        private var starting: Continuation<InvisibleActivity>? = null

        /** Starts the activity over [context] (with [permissions] to ask) and resumes with it once created. */
        suspend fun start(context: Context, vararg permissions: String): InvisibleActivity = suspendCoroutine {
            starting = it
            val intent = Intent(context, InvisibleActivity::class.java).putExtra(EXTRA_PERMISSIONS, permissions)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Starts the activity, asks for [permissions] and resumes with the granted ones. */
        suspend fun requestPermissions(context: Context, vararg permissions: String): List<String> =
            start(context, *permissions).askPermissions()
    }
}
