package app.alnono.util.services

import android.app.Notification
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock

import app.alnono.util.LocationServiceDataStorage
import app.alnono.util.LocationServiceListener

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor

import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class TrackServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())
    private val sensors = app.getSystemService(SensorManager::class.java)
    private val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
    private val acceleration = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION)

    /** Every location handed to the storage, as its listener hears it. */
    private val stored = mutableListOf<app.alnono.core.location.Location>()
    private val listener = object : LocationServiceListener {
        override fun onLocationUpdate(location: app.alnono.core.location.Location?) {
            location?.let { stored += it }
        }
    }

    private fun start(): ServiceController<TrackService> {
        shadowOf(sensors).addSensor(rotation)
        shadowOf(sensors).addSensor(acceleration)
        Toothpick.openScope(app).getInstance(LocationServiceDataStorage::class.java).setListener(listener)
        TrackService.start(app, 9)
        return Robolectric.buildService(TrackService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
    }

    private fun fix(latitude: Double, longitude: Double, speed: Float, bearing: Float) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                this.longitude = longitude
                this.speed = speed
                this.bearing = bearing
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        main.idle()
    }

    /** One second of sensor events, phone flat with its top to magnetic north, pushed north at [north] m/s². */
    private fun second(north: Float) {
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(rotation).setValues(floatArrayOf(0f, 0f, 0f)).build())
        repeat(10) {
            main.idleFor(Duration.ofMillis(100))
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(acceleration).setValues(floatArrayOf(0f, north, 0f)).build())
        }
    }

    /** Threads now running a service's filter loop. */
    private fun loops() = Thread.getAllStackTraces().values
        .count { trace -> trace.any { it.className.endsWith("SensorDataEventLoopTask") } }

    /** Waits (real time) for the service's filter loop to hand [count] locations to the storage. */
    private fun awaitStored(count: Int): List<app.alnono.core.location.Location> {
        val end = System.currentTimeMillis() + 5000
        while (stored.size < count && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            main.idle()
        }
        assertEquals(count, stored.size)
        return stored
    }

    @Test
    fun fixesAndSensorsRunThroughTheFilterToTheStorageAndTheDistanceIsAddedUp() {
        val service = start()
        TrackService.setDescription(app, "5 km to go")
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertEquals("5 km to go",
            shadowOf(service.get()).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT))

        // Running east along the equator at 5 m/s: a fix every second, 5 m further on.
        val step = Math.toDegrees(5.0 / 6371009.0)
        fix(0.0, 0.0, 5f, 90f)
        for (i in 1..3) {
            second(0f)
            fix(0.0, i * step, 5f, 90f)
        }
        // Each fix reaches the storage, further east than the one before, and the distance grows with them
        val track = awaitStored(3)
        assertTrue(track.zipWithNext().all { (before, after) -> after.longitude > before.longitude })
        // (each tree planted in Timber logs it: the distinct values are one a stored fix, from 0 on)
        val distances = ShadowLog.getLogs().filter { it.msg.startsWith("Runned distance = ") }
            .map { it.msg.removePrefix("Runned distance = ").toDouble() }.distinct()
        assertEquals(3, distances.size)
        assertEquals(distances.sorted(), distances)

        TrackService.stop(app)
        assertEquals(TrackService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        val running = loops()
        service.destroy()
        assertFalse(shadowOf(sensors).hasListener(service.get()))
        // its filter loop ends at its next wake-up, half a second on
        Thread.sleep(1000)
        assertEquals(running - 1, loops())
    }

    @Test
    fun aPushTowardMagneticNorthMovesTheTrackAlongTodaysDeclination() {
        start()
        // Standing in London while the phone feels a push toward magnetic north.
        fix(51.5, -0.13, 0f, 0f)
        second(1f)
        fix(51.5, -0.13, 0f, 0f)
        val moved = awaitStored(1)[0]

        val bearing = Math.toDegrees(Math.atan2(moved.longitude + 0.13, moved.latitude - 51.5))
        val declination = GeomagneticField(51.5f, -0.13f, 0f, System.currentTimeMillis()).declination
        assertEquals(declination.toDouble(), bearing, 0.5)
    }
}
