package app.alnono.util.services

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

/**
 * Utility methods.
 */
private fun Location.longitudeToMetters(): Double = SphericalUtil.computeDistanceBetween(LatLng(0.0, longitude), LatLng(0.0, 0.0)) * (if (longitude < 0) -1.0 else 1.0)

/**
 * Signed distance along the meridian from the equator; latitude -1 gives about -111 km.
 */
private fun Location.latitudeToMetters(): Double = SphericalUtil.computeDistanceBetween(LatLng(latitude, 0.0), LatLng(0.0, 0.0)) * (if (latitude < 0) -1.0 else 1.0)
