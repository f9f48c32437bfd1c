/*
 * Sets up in onCreate and tears down in onDestroy in reverse. onCreate injects the Toothpick
 * fields from the application scope, creates the ActivityHandler, registers for GPS fixes and
 * starts activity recognition. onStartCommand first checks whether the intent holds an activity
 * result. If so, it passes the intent to the handler and returns. Otherwise it updates the
 * description and session id and posts the foreground notification. GPS fixes reach subclasses
 * through onLocationUpdated only while the ActivityHandler reports an activity, so fixes that
 * arrive earlier are dropped. Field injection must come first in onCreate, because the next calls
 * already use locationManager.
 */
package app.alnono.util.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.alnono.R
import app.alnono.util.LocationServiceDataStorage
import app.alnono.util.recognition.ActivityHandler
import app.alnono.util.recognition.ActivityRecognition

import javax.inject.Inject

import toothpick.Toothpick

/**
 * Foreground service that asks the LocationManager for GPS fixes and hands each one to
 * onLocationUpdated. A start intent may carry the tracking session id (KEY_TRACKING_ID) and the notification
 * text (KEY_DESCRIPTION); activity recognition results reach it as start intents too.
 */
abstract class BaseTrackingService : Service(), LocationListener {

    companion object {
        const val KEY_TRACKING_ID = "LTS.KEY_0"
        const val KEY_DESCRIPTION = "KEY_DESCRIPTION"

        // The tracking channel and notification id NotificationOpenHandler re-posts with.
        private const val CHANNEL_ID = "app.alnono.notification_tracking"
        private const val CHANNEL_NAME = "Location Tracking Channel"
        private const val CHANNEL_DESCRIPTION = "Notification channel for location tracking"
        /**
         * Public so other code can post to the same notification id.
         */
        const val NOTIFICATION_ID = 1002

        /**
         * GPS fixes at most once a second; a minimum distance of 0 m means no fix is held back for
         * being too close to the last one.
         */
        private const val MIN_TIME_MS = 1000L
        private const val MIN_DISTANCE_M = 0f
    }

    @Inject
    lateinit var serviceDateStorage: LocationServiceDataStorage

    @Inject
    lateinit var locationManager: LocationManager

    @Inject
    lateinit var notificationManager: NotificationManagerCompat

    /**
     * Started in onCreate and stopped in onDestroy with this service as context.
     */
    private val activityRecognition = ActivityRecognition()

    /**
     * Starts empty, so the notification has no text until a start intent supplies KEY_DESCRIPTION.
     */
    private var description = ""

    /**
     * Called only from onLocationChanged, which always passes a non-null fix.
     */
    abstract fun onLocationUpdated(location: Location?)

    override fun onCreate() {
        super.onCreate()
        Toothpick.inject(this, Toothpick.openScope(application))
        // Must run before onStartCommand and onLocationChanged, which both call
        // ActivityHandler.getInstance.
        ActivityHandler.newInstance()
        // Without the location permission this call throws SecurityException.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this)
        activityRecognition.startActivityRecognition(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val activityHandler = ActivityHandler.getInstance()
        // Activity intents return before the description, session id and notification are touched.
        if (activityHandler.isActivityIntent(intent)) {
            activityHandler.invalidateActivity(intent)
            return START_STICKY
        }
        // An intent without the extra keeps the earlier text.
        intent?.getStringExtra(KEY_DESCRIPTION)?.let { description = it }
        // The session id is overwritten only when the key is present; the -1 default is used only
        // if the value there is not a long.
        if (intent?.hasExtra(KEY_TRACKING_ID) == true) {
            serviceDateStorage.sessionId = intent.getLongExtra(KEY_TRACKING_ID, -1)
        }
        // Every non-activity start re-posts the notification under the same id, replacing the
        // previous one.
        startForeground(NOTIFICATION_ID, buildNotification())
        return START_STICKY
    }

    override fun onLocationChanged(location: Location) {
        // A fix that arrives while there is no activity is discarded, not queued.
        if (ActivityHandler.getInstance().hasActivity()) onLocationUpdated(location)
    }

    override fun onDestroy() {
        // Stops GPS updates before clearing the handler that onLocationChanged reads.
        locationManager.removeUpdates(this)
        activityRecognition.stopActivityRecognition(this)
        ActivityHandler.clear()
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Binding is not supported; clients can only start the service.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private fun buildNotification(): Notification {
        // Notification channels exist only from Android O on; on older versions the builder
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = CHANNEL_DESCRIPTION
            // The lock screen shows the notification without its private content.
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_tracking)
            .setContentText(description)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }
}
