/*
 * Builds the default-importance notification channel but does not register it; the caller has to
 * pass it to NotificationManager on API 26 and above.
 */
package channel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The channel of the push notifications. */
object ChannelFactory {
    @RequiresApi(Build.VERSION_CODES.O)
    fun create() = NotificationChannel(
        "com.syviro.king.NOTIFICATION_CHANNEL",
        "Notificaciones",
        NotificationManager.IMPORTANCE_DEFAULT
    )
}
