/*
 * Holds one result record: numeric distance, time and average pace, timestamp and formatted text
 * fields, and a list of Point entries.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * The key formated_distance, with one t, maps to formattedDistance; correcting the annotation's
 * spelling would leave that key unmatched.
 */
class MonthlyResult(
        @SerializedName("id") val id: Int,
        @SerializedName("result_id") val resultId: Int,
        @SerializedName("distance") val distance: Float,
        @SerializedName("time") val time: Int,
        @SerializedName("average_pace") val averagePace: Float,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("time_formatted") val timeFormatted: String,
        @SerializedName("created_at_formatted") val createdAtFormatted: String,
        @SerializedName("formated_distance") val formattedDistance: String,
        @SerializedName("points") val points: List<Point>
)
