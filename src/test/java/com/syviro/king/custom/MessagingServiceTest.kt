/*
 * Feeds two RemoteMessage bundles into a MessagingService created through Robolectric and reads
 * the shadowed NotificationManager after each one. The first bundle holds only plain data keys, so
 * the count must still be zero. The second sets the gcm.n.* keys that RemoteMessage reads as a
 * notification payload, and after it exactly one notification must exist, with the message title.
 */
package com.syviro.king.custom

import android.app.Notification
import android.app.NotificationManager
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message with a notification payload is shown on the channel; a data-only one is not. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    @Test
    fun onlyANotificationPayloadPostsOneNotificationOnTheChannel() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        // create() runs the service's onCreate, which a bare constructor would skip.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(bundleOf("from" to "123", "capitulo" to "5")))
        assertEquals(0, notifications.size())
        service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "Nuevo", "gcm.n.body" to "Capítulo 5")))
        val shown = notifications.allNotifications.single()
        assertEquals("com.syviro.king.NOTIFICATION_CHANNEL", shown.channelId)
        // getNotificationChannel gives null for an id that was never registered, so the service
        // must also have created the channel, not only named it.
        assertNotNull(manager.getNotificationChannel(shown.channelId))
        assertEquals("Nuevo", shown.extras.getString(Notification.EXTRA_TITLE))
    }
}
