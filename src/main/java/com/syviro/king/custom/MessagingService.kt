/*
 * Turns an incoming Firebase message that carries a notification payload into a system
 * notification that opens MainActivity when tapped. Messages without that payload produce nothing
 * here. On Android O and later a channel is created before posting, and new tokens are only
 * logged.
 */
package com.syviro.king.custom

import setup.NotificationSetup
import channel.ChannelFactory
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.syviro.king.MainActivity
import com.syviro.king.R

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        message.notification?.run {
            val target = Intent(this@MessagingService, MainActivity::class.java)
            // CLEAR_TOP brings an existing MainActivity to the top of the task and closes the
            // activities above it.
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // ONE_SHOT lets the tap intent be sent only once; IMMUTABLE stops whoever fires it
            // from changing its contents.
            val pending = PendingIntent.getActivity(this@MessagingService,
                569, target,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this@MessagingService,
                "com.syviro.king.NOTIFICATION_CHANNEL"
            )
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pending)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationSetup.initialize()
                notificationManager.createNotificationChannel(ChannelFactory.create())
            }
            // Because the id is fixed, each new message replaces the previous notification rather
            // than adding another.
            notificationManager.notify(4612, notificationBuilder.build())
        }
    }

    override fun onNewToken(p0: String) {
        Log.e("Messaging", "Token received")
    }
}
