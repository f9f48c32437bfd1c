@file:JvmName("TimeStampFilterKt")

package app.alnono.util.filters

import android.location.Location

/**
 * Empty extension; calling it has no effect.
 */
fun Location.filter() {
}
