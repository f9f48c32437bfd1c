/*
 * Keeps one run in memory as a RunningData. Setting id first wipes segments, distance, time, type
 * and team, so a new id starts a clean run. clearRunTeam does the same wipe but keeps the team.
 * Segments are deduplicated by id, and the route can be flattened into locations or into
 * latitude,longitude,mode strings.
 */
package app.alnono.scene.main.provider

import app.alnono.core.location.Location
import app.alnono.data.api.model.MonthlyResult
import app.alnono.data.api.model.RouteSegment
import app.alnono.data.api.model.Team

class RunningDataStore : RunningData {

    override var id: Int = 0
    set(value) {
        // Clears before storing, so even reassigning the same id resets the run. maxDistance,
        // isRestoredRun, isCompleted and historyDetails are kept.
        clearRun()
        field = value
    }
    override var isRestoredRun = false
    override var isCompleted: Boolean? = false
    override var currentDistance: Int = 0
    override var maxDistance = 0.0
    override var currentTime: Int = 0
    override val segments: MutableList<RouteSegment> = mutableListOf()
    override val averagePace: Double
    get() = if (currentDistance == 0) 0.0 else currentTime / (currentDistance / 1000.0)
    override var team: Team? = null
    override var type: String = ""
    override var historyDetails: MonthlyResult? = null
        private set

    override fun addRunSegment(segment: RouteSegment) {
        // A linear scan keeps the first segment with a given id; a later segment with the same id
        // is dropped, not merged.
        if (segments.firstOrNull { it.id == segment.id } == null) segments += segment
    }

    /**
     * Concatenates the points of all segments, in insertion order, into one new list.
     */
    override fun fullRoute() = segments.fold(mutableListOf<Location>(), { acc, seg -> acc += seg.points; acc })

    override fun clearRun() {
        segments.clear()
        currentDistance = 0
        currentTime = 0
        type = ""
        team = null
    }

    override fun clearRunTeam() {
        segments.clear()
        currentDistance = 0
        currentTime = 0
        type = ""
    }

    /**
     * Each non-empty segment gives its first point as passive, then every point as active, then
     * its last point as passive. Points A and B give A passive, A active, B active, B passive.
     * Empty segments add nothing.
     */
    override fun fullRouteToString() = segments.fold(mutableListOf<String>(), { acc, seg ->
        if (seg.points.isNotEmpty()) {
            acc += "${seg.points.first().latitude},${seg.points.first().longitude},passive"
            acc += seg.points.map { loc -> "${loc.latitude},${loc.longitude},active" }
            acc += "${seg.points.last().latitude},${seg.points.last().longitude},passive"
        }

        acc
    })

    override fun saveHistoryDetails(details: MonthlyResult) {
        historyDetails = details
    }
}
