/*
 * Paging counters mapped from snake_case keys onto camelCase properties; all but path are Int, and
 * each is a reassignable var.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

data class Meta(@SerializedName("current_page") var currentPage: Int,
                @SerializedName("from") var from: Int,
                @SerializedName("last_page") var lastPage: Int,
                @SerializedName("path") var path: String,
                @SerializedName("per_page") var perPage: Int,
                @SerializedName("to") var to: Int,
                @SerializedName("total") var total: Int)
