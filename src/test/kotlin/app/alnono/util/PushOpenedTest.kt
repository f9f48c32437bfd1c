package app.alnono.util

import android.app.NotificationManager
import android.os.Looper

import androidx.core.app.NotificationCompat

import app.alnono.scene.launcher.LauncherActivity

import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushOpenedTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** A push as OneSignal shows it under its Android notification id. */
    private fun show(id: Int) = app.getSystemService(NotificationManager::class.java)
        .notify(id, NotificationCompat.Builder(app, "push").setSmallIcon(android.R.drawable.star_on).build())

    /** The user opens push [id]: OneSignal hands the result to the handler App gives it. */
    private fun open(id: Int) {
        NotificationOpenHandler(app).notificationOpened(OSNotificationOpenResult().apply {
            notification = OSNotification().apply { shown = true; androidNotificationId = id }
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun openingAPushStillShownPostsTheTrackingNotificationAgain() {
        show(7)
        open(42)
        assertNull(notifications.getNotification(1002))

        show(42)
        open(42)
        val tracking = notifications.getNotification(1002)
        assertEquals("app.alnono.notification_tracking", tracking.channelId)
        assertNotNull(tracking.smallIcon)
        val tap = shadowOf(tracking.contentIntent)
        assertEquals(LauncherActivity::class.java.name, tap.savedIntent.component?.className)
        assertTrue(tap.isImmutable)
    }
}
