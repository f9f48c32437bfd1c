/*
 * Pairs a status string with a read-only list of LeaderboardTeam rows.
 */
package app.alnono.data.api.model

class LeaderboardTeamResponse(val status: String,
                              val result: List<LeaderboardTeam>)
