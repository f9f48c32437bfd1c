package app.alnono.util.recognition

import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock

import app.alnono.util.LocationServiceDataStorage
import app.alnono.util.LocationTrackingService

import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class ActivityRecognitionTest {

    private val app = RuntimeEnvironment.getApplication()
    private val storage = Toothpick.openScope(app).getInstance(LocationServiceDataStorage::class.java)

    /** A GPS fix a second after the last one, at [latitude] on the prime meridian. */
    private fun fix(latitude: Double) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun stillOrTiltingHoldsFixesBackAndOtherActivitiesLetThemThrough() {
        LocationTrackingService.start(app, 5)
        val service = Robolectric.buildService(LocationTrackingService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)

        // The request the service made: Play services fills its intent with each result, so it must be mutable.
        val updates = PendingIntent.getService(app, 0, Intent(app, LocationTrackingService::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        assertTrue(shadowOf(updates).flags and PendingIntent.FLAG_MUTABLE != 0)
        fun recognized(type: Int) {
            updates.send(app, 0, Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                ActivityRecognitionResult(DetectedActivity(type, 90), System.currentTimeMillis(), SystemClock.elapsedRealtime())))
            service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        }

        fix(10.0)
        assertEquals(10.0, storage.location!!.latitude, 0.0)
        recognized(DetectedActivity.STILL)
        fix(10.001)
        assertEquals(10.0, storage.location!!.latitude, 0.0)
        recognized(DetectedActivity.RUNNING)
        fix(10.002)
        assertNotEquals(10.0, storage.location!!.latitude, 0.0)
        val moved = storage.location!!.latitude
        recognized(DetectedActivity.TILTING)
        fix(10.003)
        assertEquals(moved, storage.location!!.latitude, 0.0)

        service.destroy()
    }
}
