/*
 * Pairs a status string with a read-only list of Challenge results.
 */
package app.alnono.data.api.model

class LeaderboardResponse(val status: String,
                          val result: List<Challenge>)
