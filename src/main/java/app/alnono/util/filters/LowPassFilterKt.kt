@file:JvmName("LowPassFilterKt")

package app.alnono.util.filters

/**
 * With 0.05, a jump of 100 m moves the output by 5 m.
 */
internal const val ALPHA = 0.05f
