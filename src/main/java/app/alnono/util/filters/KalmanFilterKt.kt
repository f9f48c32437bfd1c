@file:JvmName("KalmanFilterKt")

package app.alnono.util.filters

/**
 * Has file scope only; nothing shown here reads it.
 */
private const val MIN_ACCURACY = 1000F
