/*
 * Carries a single code string under the JSON key code.
 */
package app.alnono.data.api.model

import com.google.gson.annotations.SerializedName

class RequestCode(@SerializedName("code") val code: String)
