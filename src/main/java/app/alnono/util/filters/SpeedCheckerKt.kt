@file:JvmName("SpeedCheckerKt")

package app.alnono.util.filters

/**
 * Compared against Location.speed. The units are those of the core Location type.
 */
internal const val MAX_SPEED = 10
/**
 * Number of fast readings before onSpeedLimitReached fires.
 */
internal const val MAX_SPEEDING_AMOUNT = 5
internal const val SKIPPING_LOCATION_STEPS_AMOUNT = 5
