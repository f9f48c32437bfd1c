package app.alnono.data.api.model

import app.alnono.data.api.Api

import com.google.gson.annotations.SerializedName

/**
 * The runner behind a leaderboard row.
 */
class User(
        @SerializedName(Api.Key.FIRST_NAME) val firstName: String,
        @SerializedName(Api.Key.LAST_NAME) val lastName: String
)
