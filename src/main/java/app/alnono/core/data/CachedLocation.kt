/*
 * Pairs an id with a mutable list of location points.
 */
package app.alnono.core.data

import app.alnono.core.location.Location

/**
 * copy() keeps the same list, so changes to it show in both copies.
 */
data class CachedLocation(
        val id: Long,
        val pointsList: MutableList<Location>
)
