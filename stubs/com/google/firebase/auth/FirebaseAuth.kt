// Stand-in for Firebase Auth (not served here): sign-in gives a local user, held until signOut().
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import standin.StandIns
import java.util.UUID

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    /** Signs in as a new local user (or keeps the current one). */
    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser ?: FirebaseUser(UUID.randomUUID().toString().replace("-", ""))
        currentUser = user
        // Returned already complete; Firebase Auth completes it after a server call.
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseAuth = StandIns.single(FirebaseAuth::class.java) { FirebaseAuth() }
    }
}

class AuthResult(val user: FirebaseUser?)
