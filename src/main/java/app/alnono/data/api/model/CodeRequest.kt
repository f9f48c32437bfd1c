/*
 * JSON body for joinWithCodeAsync, serialized as a single code field.
 */
package app.alnono.data.api.model

import app.alnono.data.api.Api

import com.google.gson.annotations.SerializedName

data class CodeRequest(
    @SerializedName(Api.Key.CODE) var code: String
)
