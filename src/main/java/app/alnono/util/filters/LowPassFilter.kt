/*
 * Smooths a stream of locations by moving the last output a fixed fraction toward each new point,
 * keeping that output as state between calls until clear resets it.
 */
package app.alnono.util.filters

import android.location.Location

class LowPassFilter {

    private var outputLocation: Location? = null

    fun filter(location: Location): Location = lowPass(location)

    /**
     * Low pass filter: moves the previous output towards the new point by ALPHA.
     */
    private fun lowPass(inputLocation: Location): Location {
        if (outputLocation == null) {
            outputLocation = inputLocation
        } else {
            // The new Location carries only latitude, longitude, time and speed; with ALPHA 0.05,
            // a previous latitude of 10.0 and an input of 10.2 give 10.01.
            val location = Location(inputLocation.provider)

            location.latitude =
                outputLocation!!.latitude + ALPHA * (inputLocation.latitude - outputLocation!!.latitude)
            location.longitude =
                outputLocation!!.longitude + ALPHA * (inputLocation.longitude - outputLocation!!.longitude)

            location.time = inputLocation.time
            location.speed = inputLocation.speed
            outputLocation = location
        }
        return outputLocation ?: inputLocation
    }

    fun clear() {
        outputLocation = null
    }
}

internal const val ALPHA = 0.05f
