/*
 * Gson model of one history entry of a challenge result, with every field named by an Api.Key
 * constant; distance and time arrive as whole numbers and averagePace as a Float.
 */
package app.alnono.data.api.model

import app.alnono.data.api.Api

import com.google.gson.annotations.SerializedName

class ChallengeHistory(
        @SerializedName(Api.Key.ID) val id: Int,
        @SerializedName(Api.Key.RESULT_ID) val resultId: Int,
        @SerializedName(Api.Key.DISTANCE) val distance: Int,
        @SerializedName(Api.Key.TIME) val time: Int,
        @SerializedName(Api.Key.AVERAGE_PACE) val averagePace: Float,
        @SerializedName(Api.Key.CREATED_AT) val createdAtDate: String,
        @SerializedName(Api.Key.UPDATED_AT) val updatedAtDate: String,
        @SerializedName(Api.Key.TIME_FORMATTED) val timeFormatted: String
)
