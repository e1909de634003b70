/*
 * Reacts to a finished task by kind and never reads the task's result. For kind 0, the current
 * Firebase user decides: with no user it calls signIn again, otherwise it waits briefly for an
 * interstitial and then leaves the splash for MainActivity. Any other kind cancels target as a
 * ScheduledFuture without interrupting it.
 */
package app.main

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.syviro.king.MainActivity
import com.syviro.king.SplashActivity
import java.util.concurrent.ScheduledFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TaskCompleteListener(private val target: Any, private val kind: Int) : OnCompleteListener<Any?> {

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            KIND_AUTH_SIGN_IN -> {
                val user = FirebaseAuth.getInstance().currentUser
                val activity = target as SplashActivity
                if (user == null) {
                    activity.signIn()
                    return
                }
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    // รอให้ interstitial โหลดเสร็จ สูงสุด 3 วินาที
                    var waited = 0L
                    // Polling stops at the first check that finds an ad, so an ad ready at 1200 ms
                    // ends the wait then.
                    while (AdManager.interstitialAd == null && waited < 3000L) {
                        delay(100L)
                        waited += 100
                    }
                    // Nothing is shown or started once the scope is no longer active.
                    if (!isActive) return@launch
                    AdManager.showOrRun(
                        activity,
                        false
                    ) {
                        // showOrRun calls this after the ad is dismissed, or at once when no ad is
                        // available.
                        activity.finish()
                        val intent = Intent(activity, MainActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
            }
            else -> {
                (target as ScheduledFuture<*>).cancel(false)
            }
        }
    }

    companion object {
        val KIND_AUTH_SIGN_IN = 0
    }
}
