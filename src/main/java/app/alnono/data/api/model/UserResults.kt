/*
 * Holds a result record read from JSON: raw distance, time and average pace, their display
 * strings, a list of monthly results and the latest one.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * All fields here are non-nullable, averagePace is a Float, and lastMonthlyResult is a single
 * object rather than a list.
 */
class UserResults(
        @SerializedName("id") val id: Int,
        @SerializedName("distance") val distance: Double,
        @SerializedName("status") val status: String,
        @SerializedName("time") val time: Int,
        @SerializedName("average_pace") val averagePace: Float,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("time_formatted") val timeFormatted: String,
        @SerializedName("created_at_formatted") val createdAtFormatted: String,
        @SerializedName("formated_distance") val formattedDistance: String,
        @SerializedName("monthly_results") val monthlyResult: List<MonthlyResult>,
        @SerializedName("last_monthly_results") val lastMonthlyResult: LastMonthlyResult
)
