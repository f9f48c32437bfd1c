/*
 * Holds the list of Point entries mapped from the key points.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

class LastMonthlyResult(
        @SerializedName("points") val points: List<Point>) {
}
