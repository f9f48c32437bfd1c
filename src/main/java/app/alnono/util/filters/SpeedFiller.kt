package app.alnono.util.filters

import android.location.Location
import app.alnono.extension.copy

/**
 * Fills in a missing speed with the mean of the recent distance-over-time ratios.
 */
class SpeedFiller {

    private var lastLocationForSpeedCalculation: Location? = null
    private val distanceCalculation = mutableListOf<Float>()
    private val timeCalculation = mutableListOf<Long>()
    private val speedCalculation = mutableListOf<Float>()

    fun fill(location: Location): Location {
        val newLocation = location.copy()

        lastLocationForSpeedCalculation?.let {
            val distance = newLocation.distanceTo(it)
            var time = newLocation.time - it.time
            // A zero interval becomes 1 ms, which avoids dividing by zero.
            if (time == 0L) time = 1

            // The distance is in metres and the time in milliseconds, so this is metres per
            // second. For example, 5 m over 1000 ms gives 5.
            val speed = distance / time * 1000

            distanceCalculation.add(distance)
            timeCalculation.add(time)
            speedCalculation.add(speed)

            // Only the last 5 samples are kept.
            if (distanceCalculation.size > 5) distanceCalculation.removeAt(0)
            if (timeCalculation.size > 5) timeCalculation.removeAt(0)
            if (speedCalculation.size > 5) speedCalculation.removeAt(0)
        }

        if (!newLocation.hasSpeed() && speedCalculation.any())
            newLocation.speed = speedCalculation.sum() / speedCalculation.size

        lastLocationForSpeedCalculation = newLocation
        return newLocation
    }

    /**
     * Resets only the last location; the recorded samples are kept.
     */
    fun clear() {
        lastLocationForSpeedCalculation = null
    }
}
