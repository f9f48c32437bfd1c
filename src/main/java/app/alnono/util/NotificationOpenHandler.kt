/*
 * Reacts to a OneSignal notification being opened by posting the app's tracking notification. On
 * Android N and later it reads the active status-bar notifications. For each one, it looks up the
 * active notification whose id matches the opened notification's Android id. When that lookup
 * succeeds, a task posted one second later creates the tracking channel on O and later. It then
 * posts a notification under BaseTrackingService.NOTIFICATION_ID that opens LauncherActivity when
 * tapped. The lookup does not use the loop item, so when a match exists, one delayed post is
 * scheduled for each active notification.
 */
package app.alnono.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.service.notification.StatusBarNotification

import androidx.core.app.NotificationCompat

import app.alnono.R
import app.alnono.scene.launcher.LauncherActivity
import app.alnono.util.services.BaseTrackingService

import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

import timber.log.Timber

/**
 * Handle catched notification by the application.
 */
class NotificationOpenHandler(private val context: Context) : OneSignal.NotificationOpenedHandler {

    companion object {

        private const val CHANNEL_ID = "app.alnono.notification_tracking"
        private const val CHANNEL_NAME = "Location Tracking Channel"
        private const val CHANNEL_DESCRIPTION = "Notification channel for location tracking"
    }

    override fun notificationOpened(result: OSNotificationOpenResult?) {

        Timber.d("notification opened -> ${result?.notification?.shown}")

        result?.notification?.shown

        result?.notification?.payload

        // Below N, nothing happens after the log line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val activeNotifications: Array<StatusBarNotification>? = notificationManager.activeNotifications

            activeNotifications?.let {

                for (i in it.indices) {

                    val content: StatusBarNotification = it[i]

                    // Forced non-null, so a null result or notification throws here.
                    // getActiveNotification returns null when no active notification has this id.
                    val notification = getActiveNotification(result?.notification?.androidNotificationId!!)

                    if (notification != null) {

                        // Every delayed post uses the same NOTIFICATION_ID, so later posts replace
                        // the earlier one instead of stacking.
                        Handler().postDelayed({

                            createNotificationChannelIfNeeded(notificationManager)

                            val intent = Intent(context, LauncherActivity::class.java)

                            // NO_HISTORY keeps the launcher out of the back stack, and SINGLE_TOP
                            // reuses it if it is already on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_SINGLE_TOP)

                            // Create a pending intent to start the activity
                            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                            // On O and later, the builder's channel must already exist, which is
                            // why the channel is created first.
                            val notificationCompat = NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_notification_tracking)
                                .setContentIntent(pendingIntent)

                            notificationManager.notify(BaseTrackingService.NOTIFICATION_ID, notificationCompat.build())

                        }, 1000)
                    }
                }
            }
        }
    }

    /**
     * Runs on every post. Creating a channel whose id already exists does not add a second
     * channel.
     */
    private fun createNotificationChannelIfNeeded(manager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = CHANNEL_DESCRIPTION
            // PRIVATE hides the notification's contents on a secure lock screen.
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

            manager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Only posts through the manager under NOTIFICATION_ID and does not start a foreground
     * service.
     */
    private fun startForegroundNotification(manager: NotificationManager, notification: Notification) {

        manager.notify(BaseTrackingService.NOTIFICATION_ID, notification)
    }

    /**
     * Scans the app's active notifications linearly by id. It returns the first match, or null
     * when none matches.
     */
    fun getActiveNotification(notificationId: Int): Notification? {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications

        for (statusBarNotification in activeNotifications) {
            if (statusBarNotification.id == notificationId) {
                return statusBarNotification.notification
            }
        }

        return null
    }
}
