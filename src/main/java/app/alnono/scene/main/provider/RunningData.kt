/*
 * Describes the state of one run: its id, team and type, recorded route segments, distance, time
 * and pace, and any saved monthly history details. Mutators add segments, reset the run and
 * flatten the route into locations or strings.
 */
package app.alnono.scene.main.provider

import app.alnono.core.location.Location
import app.alnono.data.api.model.MonthlyResult
import app.alnono.data.api.model.RouteSegment
import app.alnono.data.api.model.Team

interface RunningData {
    var id: Int
    var isRestoredRun: Boolean
    /**
     * Nullable, so a third state exists besides true and false.
     */
    var isCompleted: Boolean?
    var team: Team?
    var type: String
    val segments: List<RouteSegment>
    var currentDistance: Int
    var maxDistance: Double
    var currentTime: Int
    val averagePace: Double
    val historyDetails: MonthlyResult?

    fun addRunSegment(segment: RouteSegment)

    fun fullRoute(): List<Location>

    fun clearRun()
    fun clearRunTeam()

    fun fullRouteToString(): List<String>

    fun saveHistoryDetails(details: MonthlyResult)
}
