/*
 * Starts loading the interstitial, then signs in anonymously; the next step is left to the
 * listener.
 */
package com.syviro.king

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.main.AdManager
import app.main.TaskCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth

/** Launcher: signs in and preloads the interstitial; TaskCompleteListener opens MainActivity. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started first, so the ad loads while sign-in runs.
        AdManager.loadInterstitial(this)
        signIn()
    }

    fun signIn() {
        // The cast widens the Task's type so that it fits TaskCompleteListener's listener type.
        @Suppress("UNCHECKED_CAST")
        (FirebaseAuth.getInstance().signInAnonymously() as Task<Any?>)
            .addOnCompleteListener(TaskCompleteListener(this, TaskCompleteListener.KIND_AUTH_SIGN_IN))
    }
}
