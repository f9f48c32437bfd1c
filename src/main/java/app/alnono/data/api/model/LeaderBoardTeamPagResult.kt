/*
 * One page of team rows: rows under data, navigation under links, counters under meta.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

data class LeaderBoardTeamPagResult(@SerializedName("data") var data: LeaderBoardData,
                                    @SerializedName("links") var links: Links,
                                    @SerializedName("meta") var meta: Meta)
