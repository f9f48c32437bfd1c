/*
 * Inner data object of ChallengeResponsePaging, holding the page's challenges.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("challenges") var challenges: List<Challenge>
)
