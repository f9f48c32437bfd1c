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
            // millisecond. For example, 5 m over 1000 ms gives 0.005.
            val speed = distance / time

            distanceCalculation.add(distance)
            timeCalculation.add(time)
            speedCalculation.add(speed)

            // dropWhile returns a new list and leaves this one unchanged, so the lists keep
            // growing.
            distanceCalculation.dropWhile { distanceCalculation.size > 5 }
            timeCalculation.dropWhile { timeCalculation.size > 5 }
            speedCalculation.dropWhile { speedCalculation.size > 5 }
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
