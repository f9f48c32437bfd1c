package app.alnono.util

object ConvertDistance {

    /**
     * 10 km becomes 6.21371 miles, and 5 miles becomes about 8.0467 km.
     */
    private const val MILES_IN_KM = 0.621371

    /**
     * Rounds to 2 decimal places, half up.
     */
    fun round(value: Double): Double = Math.round(value * 100) / 100.0

    /**
     * Kilometres to miles when toMiles, else miles to kilometres.
     */
    fun changeFormatDistance(distance: Double, toMiles: Boolean): Double =
        if (toMiles) distance * MILES_IN_KM else distance / MILES_IN_KM
}
