package app.alnono.util.filters

import android.location.Location

/**
 * Smooths location with a one-dimensional Kalman filter over latitude and longitude that share a
 * single variance.
 */
class KalmanFilter {

    private var variance = -1f // P matrix. Negative means object uninitialised. NB: units irrelevant, as long as same units used throughout
    private var longitude = 0.0
    private var latitude = 0.0
    private var timeStamp: Long = 0

    /**
     * The returned Location carries only lat, lng, speed and time from the input; accuracy and
     * other fields are not copied.
     */
    fun filter(location: Location) =
        process(
            location.speed,
            location.latitude,
            location.longitude,
            location.time,
            location.provider,
            location.accuracy
        )

    private fun setState(
        lat: Double,
        lng: Double,
        timeStamp: Long,
        accuracy: Float
    ) {
        longitude = lng
        latitude = lat
        this.timeStamp = timeStamp
        // The variance starts as accuracy squared, so a reading with 10 m accuracy gives a
        // variance of 100.
        variance = accuracy * accuracy
    }

    /// <summary>
    /// Kalman filter processing for lattitude and longitude
    /// </summary>
    /// <param name="lat_measurement_degrees">new measurement of latidude</param>
    /// <param name="lng_measurement">new measurement of longitude</param>
    /// <param name="accuracy">measurement of 1 standard deviation error in metres</param>
    /// <param name="timeStampMilliseconds">time of measurement</param>
    /// <returns>new state</returns>
    private fun process(
        speed: Float,
        lat_measurement_degrees: Double,
        lng_measurement: Double,
        timeStampMilliseconds: Long,
        provider: String,
        accuracy: Float
    ): Location {
        if (variance < 0) {
            // if variance < 0, object is unitialised, so initialise with current values
            setState(lat_measurement_degrees, lng_measurement, timeStampMilliseconds, accuracy)
            return Location(provider).apply {
                latitude = lat_measurement_degrees
                longitude = lng_measurement
                this.speed = speed
                time = timeStampMilliseconds
            }
        } else {
            // else apply Kalman filter methodology

            val timeInc_milliseconds = timeStampMilliseconds - timeStamp
            // Out-of-order or repeated timestamps do not grow the variance; the stored timestamp
            // then keeps the later value.
            if (timeInc_milliseconds > 0) {
                // time has moved on, so the uncertainty in the current position increases
                variance += (timeInc_milliseconds.toFloat() * speed * speed) / 1000
                timeStamp = timeStampMilliseconds
                // TO DO: USE VELOCITY INFORMATION HERE TO GET A BETTER ESTIMATE OF CURRENT POSITION
            }

            // Kalman gain matrix K = Covarariance * Inverse(Covariance + MeasurementVariance)
            // NB: because K is dimensionless, it doesn't matter that variance has different units to lat and lng
            val K = variance / (variance + accuracy * accuracy)
            // apply K
            latitude += K * (lat_measurement_degrees - latitude);
            longitude += K * (lng_measurement - longitude);
            // new Covarariance  matrix is (IdentityMatrix - K) * Covarariance
            variance *= (1 - K)

            return Location(provider).apply {
                latitude = this@KalmanFilter.latitude
                longitude = this@KalmanFilter.longitude
                this.speed = speed
                time = timeStampMilliseconds
            }
        }
    }

    /**
     * Sets the variance back to negative, so the next fix re-initialises the state.
     */
    fun clear() {
        variance = -1f
    }
}

/**
 * Has file scope only; nothing shown here reads it.
 */
private const val MIN_ACCURACY = 1000F
