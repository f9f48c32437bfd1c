/*
 * Holds back locations once speed exceeds MAX_SPEED and passes the rest to onLocationUpdate,
 * leaving that mode after enough slow readings in a row.
 */
package app.alnono.util.filters

import app.alnono.core.location.Location

class SpeedChecker {

    private var skippingLocationsMode: Boolean = false
    private var aboveSpeedLocations: Int = 0
    private var skippingLocationsModeSteps: Int = 0

    fun onLocationUpdate(
        location: Location,
        onLocationUpdate: (Location) -> Unit,
        onSpeedLimitReached: () -> Unit
    ) {

        // The reading that opens the mode is counted as its first fast one.
        if (location.speed > MAX_SPEED && !skippingLocationsMode) {
            skippingLocationsMode = true
            aboveSpeedLocations = 0
            skippingLocationsModeSteps = 0
        }

        if (skippingLocationsMode) {
            if (location.speed > MAX_SPEED) {
                aboveSpeedLocations++
                skippingLocationsModeSteps = 0
            } else {
                skippingLocationsModeSteps++
            }

            // Once five fast readings are counted, this fires on every later reading, slow ones
            // too, until the mode ends.
            if (aboveSpeedLocations >= MAX_SPEEDING_AMOUNT)
                onSpeedLimitReached()

            // Five slow readings in a row end the mode; the fifth is still withheld, and each fast
            // reading restarts the count.
            if (skippingLocationsModeSteps >= SKIPPING_LOCATION_STEPS_AMOUNT)
                skippingLocationsMode = false

        } else {
            onLocationUpdate(location)
        }
    }
}

internal const val MAX_SPEED = 10
internal const val MAX_SPEEDING_AMOUNT = 5
internal const val SKIPPING_LOCATION_STEPS_AMOUNT = 5
