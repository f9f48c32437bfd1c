/*
 * Rejects a missing location or one with negative speed, returning the same object otherwise.
 */
package app.alnono.util.filters

import android.location.Location

object ValidaionFilter {
    fun filter (location: Location?): Location? {
        if (location != null) {
            if (location.speed < 0)
                return null
            else return location
        } else return null

    }
}
