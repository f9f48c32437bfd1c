/*
 * Holds one user's entry in a challenge as Gson reads it from JSON. Annotated properties take
 * their snake_case keys from @SerializedName, and the rest are matched by their own names, such as
 * status and challenge.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key for formattedDistance is spelled formated_distance, so renaming it would leave the
 * field unfilled. timeFormatted and formattedDistance carry display text next to the raw time and
 * distance.
 */
class MyChallenge(
        val id: Int,
        @SerializedName("user_id")
        val userId: Int,
        @SerializedName("challenge_id")
        val challengeId: Int,
        @SerializedName("team_id")
        val teamID: Int?,
        val distance: Double?,
        val time: Int?,
        val status: String,
        @SerializedName("created_at")
        val createdAtDate: String?,
        @SerializedName("updated_at")
        val updatedAtDate: String?,
        @SerializedName("joined_at")
        val joinedAtDate: String?,
        @SerializedName("completed_at")
        val completedAtDate: String?,
        @SerializedName("average_pace")
        val averagePace: Double? = null,
        val challenge: Challenge,
        @SerializedName("monthly_results")
        val monthlyResults: List<MonthlyResult>,
        @SerializedName("last_monthly_results")
        val lastMonthlyResults: LastMonthlyResult?,
        @SerializedName("points")
        val points: List<Point>,
        @SerializedName("time_formatted")
        val timeFormatted: String,
        @SerializedName("formated_distance")
        val formattedDistance: String
)
