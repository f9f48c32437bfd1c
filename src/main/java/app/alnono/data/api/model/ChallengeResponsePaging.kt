/*
 * Paged challenge list: challenges sit under data, paging details under links and meta.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

data class ChallengeResponsePaging(
    @SerializedName("data")   var data: Data,
    @SerializedName("links")  var links: Links,
    @SerializedName("meta")   var meta: Meta
)
