/*
 * Gson model of one challenge as the server returns it; properties without @SerializedName, such
 * as require_code and position, are matched by their Kotlin names. Gson fills them without
 * Kotlin's null checks, so a non-null type can still hold null when the JSON omits the field.
 */
package app.alnono.data.api.model

import app.alnono.data.api.Api
import app.alnono.scene.challenge.run.DistanceFormat

import com.google.gson.annotations.SerializedName

class Challenge(
        val id: Int,
        val name: String,
        val distance: Double,
        @SerializedName(Api.Key.TYPE) val type: String,
        @SerializedName(Api.Key.MORE_INFO) val moreInfo: String,
        @SerializedName(Api.Key.DISTANCE_TYPE) val distanceType: String,
        val description: String?,
        @SerializedName(Api.Key.DESCRIPTION_SHORT) val descriptionShort: String?,
        @SerializedName(Api.Key.WEB_SITE_URL) val websiteUrl: String?,
        @SerializedName(Api.Key.START_DATE) val startDate: String?,
        @SerializedName(Api.Key.END_DATE) val endDate: String,
        @SerializedName(Api.Key.CREATED_AT) val createdAtDate: String,
        @SerializedName(Api.Key.UPDATED_AT)    val updatedAtDate: String,
        val image: String?,
        val require_code: Int,
        @SerializedName(Api.Key.COUNT_COMPLETED) val countCompleted: Int,
        @SerializedName(Api.Key.COUNT_JOINED)    val countJoined: Int,
        val teams: List<Team>,
        @SerializedName(Api.Key.USER_RESULTS) val userResults: List<UserResults>,
        @SerializedName(Api.Key.USER) val user: User,
        @SerializedName(Api.Key.TEAM_TYPE) val teamType: String?,
        @SerializedName(Api.Key.TIME_FORMATTED) val timeFormatted: String,
        @SerializedName(Api.Key.FORMATTED_DISTANCE) val formattedDistance: String,
        val position: Int

) {

    /**
     * Chooses the unit from the distanceType field, not from the argument: "miles" and "km" keep
     * the fraction, while "m" and any other value truncate toward zero, so 1234.9 with type "m"
     * becomes M(1234).
     */
    fun provideDistanceFormat(distance: Double): DistanceFormat = when (distanceType) {
        "miles" -> {
            DistanceFormat.MILES(distance)
        }
        "km" -> {
            DistanceFormat.KM(distance)
        }
        "m" -> {
            DistanceFormat.M(distance.toInt())
        }
        else -> {
            DistanceFormat.M(distance.toInt())
        }
    }
}
