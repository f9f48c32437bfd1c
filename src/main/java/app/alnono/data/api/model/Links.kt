/*
 * Page navigation fields: first, last and next are String, while prev is typed Any.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

data class Links(@SerializedName("first") var first: String,
                 @SerializedName("last") var last: String,
                 @SerializedName("next") var next: String,
                 @SerializedName("prev") var prev: Any)
