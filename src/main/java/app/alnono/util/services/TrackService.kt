/*
 * Fuses GPS fixes with world-frame acceleration through a Kalman filter, running as a foreground
 * tracking service and publishing smoothed locations. Setup registers linear-acceleration and
 * rotation-vector sensors and starts a background loop. Sensor callbacks and location callbacks
 * add items to one shared priority queue. Every 500 ms the loop drains that queue: acceleration
 * items run the filter's predict step, and GPS items run its update step and publish a filtered
 * Location. On the main thread that Location is stored and added to a running distance. Nothing is
 * queued until the first fix has created the filter.
 */
package app.alnono.util.services

import android.content.Context
import android.content.Intent
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.opengl.Matrix
import android.os.AsyncTask
import android.os.SystemClock

import androidx.core.content.ContextCompat

import java.util.concurrent.PriorityBlockingQueue

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import mad.location.manager.lib.Commons.Coordinates
import mad.location.manager.lib.Commons.SensorGpsDataItem
import mad.location.manager.lib.Commons.Utils
import mad.location.manager.lib.Filters.GPSAccKalmanFilter
import mad.location.manager.lib.Loggers.GeohashRTFilter

import timber.log.Timber
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

class TrackService : BaseTrackingService(), SensorEventListener {

    // Cached values.
    private var runnedMetters = 0.0
    /**
     * Last published location, kept so each new one can add its distance to the running total; it
     * is null until the first publish.
     */
    private var prevLoc: Location? = null

    companion object {

        /**
         * Starts the service in the foreground, passing the tracking id as an intent extra.
         */
        fun start(context: Context, trackingId: Long): Unit {
            val intent = Intent(context, TrackService::class.java).putExtra(KEY_TRACKING_ID, trackingId)
            ContextCompat.startForegroundService(context, intent)
        }

        fun stop(context: Context) = context.stopService(Intent(context, TrackService::class.java))

        /**
         * Sends the description to the service through another foreground-start intent rather than
         * through a direct call.
         */
        fun setDescription(context: Context, desctription: String): Unit {
            val intent = Intent(context, TrackService::class.java).putExtra(KEY_DESCRIPTION, desctription)
            ContextCompat.startForegroundService(context, intent)
        }
    }

    private var mEventLooperTask: SensorDataEventLoopTask? = null

    private var mSensorManager: SensorManager? = null
    private var mSensorsList = mutableListOf<Sensor>()
    /**
     * Declination in degrees, refreshed on every fix and copied into each queued item.
     */
    private var mMagneticDeclaration = 0.0

    override fun onCreate() {
        super.onCreate()

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The list is cleared so a repeated onCreate does not hold duplicate sensors. A missing
        // sensor is logged and skipped.
        mSensorsList.clear()
        for (sensorType in sensorTypes) {
            mSensorManager!!.getDefaultSensor(sensorType)?.apply {
                mSensorsList.add(this)
            } ?: Timber.e("Sensor ("+sensorType+") is null")
        }
        for (sensor in mSensorsList) {
            // Unregistering first keeps each sensor registered to this listener only once before
            // it is requested at 10 Hz.
            mSensorManager?.unregisterListener(this, sensor)
            mSensorManager?.registerListener(
                this,
                sensor,
                Utils.hertz2periodUs(10.0)
            )
        }

        /* Start message loop task. */
        mEventLooperTask = SensorDataEventLoopTask(500)
        // The flag is reset before the task is launched. The thread-pool executor lets this
        // endless loop run without blocking other AsyncTasks on the serial executor.
        mEventLooperTask?.needTerminate = false
        mEventLooperTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onDestroy() {
        // The loop sees this flag only after its current sleep and drain finish. All sensors are
        // unregistered at once.
        mEventLooperTask?.needTerminate = true
        mSensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    override fun onLocationUpdated(location: Location?) {
        if (location == null) return

        val speed = location.speed.toDouble()
        val bearing = location.bearing.toDouble()
        val longitude = location.longitude
        val latitude = location.latitude
        val accuracy = location.accuracy.toDouble()

        // Bearing is in degrees clockwise from north. For example, speed 10 at bearing 90 gives
        // vnorth ≈ 0 and veast = 10.
        val vnorth = speed * cos(Math.toRadians(bearing))
        val veast = speed * sin(Math.toRadians(bearing))
        // Uses the elapsed-realtime clock, the same clock as the sensor items, so the loop's
        // timestamp checks compare like with like.
        val mtime = Utils.nano2milli(location.elapsedRealtimeNanos)

        var posErr = location.accuracy.toDouble()
        // Velocity error is taken as a tenth of the position accuracy, so an accuracy of 20 m
        // gives 2.
        val velErr = posErr * 0.1

        mMagneticDeclaration = GeomagneticField(
            location.latitude.toFloat(),
            location.longitude.toFloat(),
            location.altitude.toFloat(),
            location.time
        ).declination.toDouble()

        // The first fix only seeds the filter with its position in meters, its velocity and its
        // accuracy. That fix is not queued, so no Location is published for it.
        if (madKalman == null) {
            madKalman = GPSAccKalmanFilter(
                false,
                Coordinates.longitudeToMeters(longitude),
                Coordinates.latitudeToMeters(latitude),
                veast,
                vnorth,
                0.1, accuracy, mtime
            )
        } else {
            // The acceleration fields hold 361.0 while gpsLat holds a real latitude, so the loop
            // sends this item down the update path.
            val sdi = SensorGpsDataItem(
                mtime,
                location.latitude,
                location.longitude,
                location.altitude,
                361.0,
                361.0,
                361.0,
                location.speed.toDouble(),
                location.bearing.toDouble(),
                location.accuracy.toDouble(),
                velErr,
                mMagneticDeclaration
            )

            mSensorDataQuee.add(sdi)
        }
    }

    /**
     * Shared by the sensor thread, the location callback and the loop task. A blocking queue lets
     * them add and poll without extra locking.
     */
    private var mSensorDataQuee = PriorityBlockingQueue<SensorGpsDataItem>()

    /**
     * These are four-element vectors sized for multiplyMV with 4x4 matrices. Only three sensor
     * values are copied in, so element 3 stays 0.
     */
    private val linearAcceleration = FloatArray(4)
    private val absAcceleration = FloatArray(4)
    /**
     * Stays all zero until the first rotation-vector event, so any acceleration before that
     * rotates to a zero vector.
     */
    private val rotationMatrixInv = FloatArray(16)
    private val rotationMatrix = FloatArray(16)
    private var madKalman: GPSAccKalmanFilter? = null
    private val sensorTypes = intArrayOf(
        Sensor.TYPE_LINEAR_ACCELERATION,
        Sensor.TYPE_ROTATION_VECTOR
    )
    /**
     * Passed every published location before it is returned.
     */
    private var mGeoHasFilter: GeohashRTFilter? = GeohashRTFilter(6, 2)

    private fun handlePredict(sdi: SensorGpsDataItem) {
        // Does nothing if the filter is missing, although items are only queued after it exists.
        madKalman?.apply {
            predict(sdi.timestamp, sdi.absEastAcc, sdi.absNorthAcc)
        }
    }

    private fun handleUpdate(sdi: SensorGpsDataItem) {
        val vnorth = sdi.speed * cos(Math.toRadians(sdi.course))
        val veast = sdi.speed * sin(Math.toRadians(sdi.course))
        // The double-bang cannot fail here, because GPS items are queued only in the branch where
        // madKalman is already set.
        madKalman!!.update(
            sdi.timestamp,
            Coordinates.longitudeToMeters(sdi.gpsLon),
            Coordinates.latitudeToMeters(sdi.gpsLat),
            vnorth,  /* vel north*/
            veast,  /* vel east*/
            sdi.posErr,
            sdi.velErr
        )
    }

    /**
     * Latitude and longitude come from the filter state. Altitude, bearing and accuracy come from
     * the raw fix. The time is the publish time, not the fix time.
     */
    private fun locationAfterUpdateStep(sdi: SensorGpsDataItem): Location {
        val location = Location("KalmanLocationService")
        val geoPoint = Coordinates.metersToGeoPoint(madKalman!!.currentX, madKalman!!.currentY)
        location.latitude = geoPoint.Latitude
        location.longitude = geoPoint.Longitude
        location.altitude = sdi.gpsAlt
        // Speed is the magnitude of the filter's velocity vector, so components 3 and 4 give 5.
        val speed = sqrt(madKalman!!.currentXVel * madKalman!!.currentXVel + madKalman!!.currentYVel * madKalman!!.currentYVel)
        location.bearing = sdi.course.toFloat()
        location.speed = speed.toFloat()
        location.time = System.currentTimeMillis()
        location.elapsedRealtimeNanos = System.nanoTime()
        location.accuracy = sdi.posErr.toFloat()
        if (mGeoHasFilter != null) mGeoHasFilter!!.filter(location)
        return location
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The timestamp is taken when the event is handled, not the event's own timestamp.
        val mills = Utils.nano2milli(SystemClock.elapsedRealtimeNanos())
        when (event.sensor.type) {
            Sensor.TYPE_LINEAR_ACCELERATION -> {
                System.arraycopy(event.values, 0, linearAcceleration, 0, event.values.size)
                // Multiplies the inverse rotation matrix by the device-frame vector, giving
                // acceleration in the world frame.
                Matrix.multiplyMV(
                    absAcceleration, 0, rotationMatrixInv, 0,
                    linearAcceleration, 0
                )
                // Readings that arrive before the first fix are dropped.
                if (madKalman != null) {
                    val sdi = SensorGpsDataItem(
                        mills,
                        361.0,
                        361.0,
                        361.0,
                        absAcceleration.get(1).toDouble(),
                        absAcceleration.get(0).toDouble(),
                        absAcceleration.get(2).toDouble(),
                        361.0,
                        361.0,
                        361.0,
                        361.0,
                        mMagneticDeclaration
                    )
                    mSensorDataQuee.add(sdi)
                }
            }
            Sensor.TYPE_ROTATION_VECTOR -> {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                // The matrix and its inverse are kept for the next acceleration event to use.
                Matrix.invertM(rotationMatrixInv, 0, rotationMatrix, 0)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    inner class SensorDataEventLoopTask(var deltaTMs: Long) : AsyncTask<Any, Any, Any>() {

        var needTerminate = false
        override fun doInBackground(vararg params: Any): Any? {
            while (!needTerminate) {
                try {
                    // An interrupted sleep skips the drain and goes back to check the terminate
                    // flag.
                    Thread.sleep(deltaTMs)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    continue
                }
                // Reset on every drain, so items are only skipped within one drain. For example,
                // if 1000 was processed, a later 990 is ignored.
                var mills = 0.0
                var sdi = mSensorDataQuee.poll()
                while (sdi != null) {
                    if (sdi.timestamp >= mills) {
                        mills = sdi.timestamp.toDouble()

                        // 361.0 in gpsLat marks an acceleration-only item.
                        if (sdi.gpsLat == 361.0) {
                            handlePredict(sdi)
                        } else {
                            handleUpdate(sdi)
                            // publishProgress hands the Location to onProgressUpdate on the main
                            // thread.
                            publishProgress(locationAfterUpdateStep(sdi))
                        }
                    }

                    sdi = mSensorDataQuee.poll()
                }
            }
            return null
        }

        /**
         * Runs on the main thread. It stores the position in the shared storage and extends the
         * running distance.
         */
        override fun onProgressUpdate(vararg values: Any) {
            super.onProgressUpdate(*values)
            (values[0] as? Location)?.let { location ->
                serviceDateStorage.location =
                    app.alnono.core.location.Location(
                        latitude = location.latitude,
                        longitude = location.longitude,
                        altitude = location.altitude,
                        speed = location.speed
                    )

                prevLoc?.let {
                    // The first published location adds nothing, because no previous location
                    // exists yet.
                    runnedMetters += location.distanceTo(it).toDouble()
                }
                prevLoc = location
                Timber.d("Runned distance = $runnedMetters")
            }
        }

    }

}

/**
 * Utility methods.
 */
private fun Location.longitudeToMetters(): Double = SphericalUtil.computeDistanceBetween(LatLng(0.0, longitude), LatLng(0.0, 0.0)) * (if (longitude < 0) -1.0 else 1.0)

/**
 * Gives the signed great-circle distance from the equator along the prime meridian. For example,
 * latitude −1 gives about −111 km.
 */
private fun Location.latitudeToMetters(): Double = SphericalUtil.computeDistanceBetween(LatLng(latitude, 0.0), LatLng(0.0, 0.0)) * (if (latitude < 0) -1.0 else 1.0)
