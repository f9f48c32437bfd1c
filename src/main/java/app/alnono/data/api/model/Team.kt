/*
 * Names a team and ties it to a challenge through challenge_id.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

class Team(val id:Int, @SerializedName("challenge_id") val challengeId:Int, val name: String)
