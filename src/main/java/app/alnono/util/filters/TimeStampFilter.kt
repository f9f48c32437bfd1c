package app.alnono.util.filters

import android.location.Location
import timber.log.Timber
import kotlin.math.abs

/**
 * Drops points whose implied speed from the last accepted point exceeds MAX_METERS_PER_SEC.
 */

class TimeStampFilter {

    companion object {
        private const val MAX_METERS_PER_SEC = 10
    }

    private var lastPoint: Location? = null

    /**
     * Drops a point whose implied speed from the last accepted point exceeds 10 m/s. A null input
     * gives null.
     */
    fun filter(location: Location?): Location? {
        if (location == null)
            return null

        if (lastPoint == null) {
            lastPoint = location
            return location
        }

        var result: Location? = location

        // The time is in fractions of a second. Only an interval of 0 gives Infinity, which is
        // rejected, or NaN if the distance is also 0, which fails the comparison and is accepted.
        val seconds = (location.time - lastPoint!!.time) / 1000f
        val metersPerSeconds = lastPoint!!.distanceTo(location) / seconds

        Timber.tag("Speed").d("meter per second $metersPerSeconds")

        if (abs(metersPerSeconds) > MAX_METERS_PER_SEC) {
            Timber.d("point is not valid: Meters per second ($metersPerSeconds)")
            result = null
        } else {
            Timber.d("point - valid: Meters per second ($metersPerSeconds)")
            // Only accepted points become the reference, so one outlier does not shift the
            // baseline.
            lastPoint = location
            if (location.speed == 0f && !metersPerSeconds.isNaN()) {
                // Changes the caller's Location object in place; a NaN speed is not written.
                location.speed = metersPerSeconds
            }
        }

        return result
    }

    fun clear() {
        lastPoint = null
    }
}

/**
 * Empty extension; calling it has no effect.
 */
fun Location.filter() {
}
