package app.alnono.util

import app.alnono.core.location.Location
import com.google.android.gms.maps.model.LatLng
import java.math.BigDecimal

fun Location.latLng() = LatLng(latitude, longitude)

/**
 * NaN and Infinity become 0, so the value can be shown and sent.
 */
fun Double.finite(): Double = if (isFinite()) this else 0.0

fun Float.finite(): Float = if (isFinite()) this else 0f

/**
 * An Int is always finite, so this only widens it to Float.
 */
fun Int.finite(): Float = toFloat()

/**
 * Java sees both overloads as finiteOf, and their parameter types keep them apart.
 */
@JvmName("finiteOf")
fun finite(value: Int): Float = value.finite()

@JvmName("finiteOf")
fun finite(value: Float): Float = value.finite()

/**
 * The Int value, or default when the Long does not fit into an Int.
 */
fun Long.tryToInt(default: Int?): Int? =
    if (this in Int.MIN_VALUE..Int.MAX_VALUE) toInt() else default

/**
 * BigDecimal(Double) throws for NaN and Infinity; those take default instead.
 */
fun Double.toBigDecimalOrElse(default: Double): BigDecimal =
    BigDecimal(if (isFinite()) this else default)
