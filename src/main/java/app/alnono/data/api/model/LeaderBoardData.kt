/*
 * Wraps a reassignable list of LeaderboardTeam rows from the result key.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

data class LeaderBoardData(@SerializedName("result") var result: List<LeaderboardTeam>)
