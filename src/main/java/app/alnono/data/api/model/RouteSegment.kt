/*
 * Collects Location points for one piece of a route, with startTime set when the segment is built.
 */
package app.alnono.data.api.model

import app.alnono.core.location.Location

data class RouteSegment(
        val id: Long,
        val order: Int,
        val challengeId: Long,
        val startTime: Long = System.currentTimeMillis(),
        var endTime: Long? = null,
        val points: MutableList<Location> = mutableListOf(),
        var startPoint: Location? = null,
        var endPoint: Location? = null) {

    fun addPoint(point: Location) {
        // Only the first call sets startPoint, while endPoint moves to each new point.
        if (startPoint == null)
            startPoint = point

        endPoint = point

        points.add(point)
    }

}
