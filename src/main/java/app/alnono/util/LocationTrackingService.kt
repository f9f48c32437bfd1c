/*
 * A tracking service that turns raw platform location fixes into the app's own Location and writes
 * them to the shared storage. A non-null fix goes through SpeedFiller.fill and then the Kalman
 * filter inside the map extension. A non-null result is logged, kept as the last delivered fix and
 * set on serviceDateStorage, which caches it and notifies its listener. The companion starts,
 * stops or relabels the service through intents.
 */
package app.alnono.util

import android.content.Context
import android.content.Intent
import android.location.Location

import androidx.core.content.ContextCompat

import app.alnono.extension.map
import app.alnono.util.filters.SpeedFiller
import app.alnono.util.filters.KalmanFilter
import app.alnono.util.services.BaseTrackingService

import timber.log.Timber

class LocationTrackingService : BaseTrackingService() {

    private val speedFiller = SpeedFiller()

    private var lastListenerLocation: android.location.Location? = null

    private var geoFilter = KalmanFilter()

    /**
     * Null fixes are dropped, and a fix is delivered only when the map extension yields a non-null
     * result.
     */
    override fun onLocationUpdated(location: android.location.Location?) {

        location?.let {

            it.map {

                geoFilter.filter(speedFiller.fill(it))

            }?.let {

                deliverLocation(it)
            }
        }
    }

    private fun deliverLocation(location: android.location.Location) {

        Timber.tag("Speed").d("Speed -> ${location.speed}")

        // Only latitude, longitude and speed carry over into the app's Location.
        app.alnono.core.location.Location(
                location.latitude,
                location.longitude,
                speed = location.speed
        )
                .let {

                    lastListenerLocation = location

                    // Setting this property triggers the cache write and the listener callback.
                    serviceDateStorage.location = it

                    Timber.d("Location delivered")
                }
    }

    companion object {

        /**
         * Starts the service in the foreground and passes the tracking id under KEY_TRACKING_ID.
         */
        fun start(context: Context, trackingId: Long) {

            Intent(context, LocationTrackingService::class.java)
                    .putExtra(KEY_TRACKING_ID, trackingId)
                    .let {

                        ContextCompat.startForegroundService(context, it)
                    }
        }

        fun stop(context: Context) =

                context.stopService(
                        Intent(context, LocationTrackingService::class.java)
                )

        /**
         * Sends the description as another start intent, so a running instance receives it as a
         * new start request rather than through a binding.
         */
        fun setDescription(context: Context, desctription: String) {

            Intent(context, LocationTrackingService::class.java)
                    .putExtra(BaseTrackingService.KEY_DESCRIPTION, desctription)
                    .let {

                        ContextCompat.startForegroundService(context, it)
                    }
        }
    }
}
