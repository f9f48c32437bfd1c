package app.alnono.extension

import android.location.Location as LocationAndroid
import app.alnono.core.location.Location
import app.alnono.util.latLng

import com.google.maps.android.SphericalUtil

import java.util.concurrent.TimeUnit

fun Location.distanceTo(dest: Location): Float = this
    .toAndroidLocation("")
    .distanceTo(dest.toAndroidLocation(""))

/**
 * Uses the Maps spherical model, which may differ slightly from distanceTo.
 */
fun Location.sphericalDistanceTo(dest: Location): Double = SphericalUtil
    .computeDistanceBetween(latLng(), dest.latLng())

/**
 * Only coordinates and altitude are copied; time, accuracy and speed keep defaults.
 */
fun Location.toAndroidLocation(provider: String): LocationAndroid {
    return LocationAndroid(provider)
        .also {
            it.longitude = longitude
            it.latitude = latitude
            it.altitude = altitude
        }
}

fun LocationAndroid.map(transform: LocationAndroid.() -> LocationAndroid): LocationAndroid {
    return transform.invoke(this)
}

/**
 * An old fix wins if it is more than a minute newer and over 150 m away; any fix beats null.
 */
fun LocationAndroid.isBetterThan(currentBestLocation: LocationAndroid?): Boolean {
    currentBestLocation ?: return true

    // Check whether the new location fix is newer or older
    val timeDelta = time - currentBestLocation.time
    val isSignificantlyNewer = timeDelta > TimeUnit.MINUTES.toMillis(1)
    // A fix over a minute older than the current one always loses.
    val isSignificantlyOlder = timeDelta < -TimeUnit.MINUTES.toMillis(1)
    val isNewer = timeDelta > 0

    if (isSignificantlyNewer && this.distanceTo(currentBestLocation) > 150) {
        return true
    } else if (isSignificantlyOlder) {
        // If the new location is more than a minute older, it must be worse
        return false
    }

    return when {
        isSignificantlyNewer -> true
        else -> {
            val accuracyDelta = accuracy - currentBestLocation.accuracy
            val isLessAccurate = accuracyDelta > 0
            val isMoreAccurate = accuracyDelta < 0
            // Over 100 m worse accuracy rejects a newer fix even from the same provider.
            val isSignificantlyLessAccurate = accuracyDelta > 100

            // Check if the old and new location are from the same provider
            val isFromSameProvider = provider == currentBestLocation.provider

            // Determine location quality using a combination of timeliness and accuracy
            when {
                isMoreAccurate -> true
                isNewer && !isLessAccurate -> true
                // A slightly less accurate newer fix still wins when it comes from the same
                // provider.
                isNewer && !isSignificantlyLessAccurate && isFromSameProvider -> true
                else -> false
            }
        }
    }
}

/**
 * Builds a separate instance so later edits to the copy leave the source unchanged.
 */
fun LocationAndroid.copy(): LocationAndroid {
    return LocationAndroid(provider)
        .also {
            it.set(this)
        }
}
