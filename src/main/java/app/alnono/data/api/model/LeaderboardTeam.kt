/*
 * Describes one team row, with each field mapped from a snake_case key.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * team_id is the only numeric field; distance, time and time_formatted stay text.
 */
class LeaderboardTeam(@SerializedName("distance") val distance: String,
                      @SerializedName("team_id") val teamId: Int,
                      @SerializedName("team_name") val teamName: String,
                      @SerializedName("time") val time: String,
                      @SerializedName("time_formatted") val timeFormatted: String)
