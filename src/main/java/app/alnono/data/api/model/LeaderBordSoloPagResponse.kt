/*
 * The same data, links and meta page shape as LeaderBoardTeamPagResult, but data holds Challenge
 * items.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

class LeaderBordSoloPagResponse (@SerializedName("data") var data: LeaderBoardSoloData,
                                 @SerializedName("links") var links: Links,
                                 @SerializedName("meta") var meta: Meta)
