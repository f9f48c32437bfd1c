/*
 * Wraps a reassignable list of Challenge items from the result key.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

data class LeaderBoardSoloData(@SerializedName("result") var result: List<Challenge>)
