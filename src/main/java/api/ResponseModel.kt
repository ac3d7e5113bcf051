/*
 * This is a Gson-mapped response envelope with optional data, message and errors, plus plain
 * accessor methods.
 */
package api

import app.json.JsonMapType
import com.google.gson.annotations.SerializedName

data class ResponseModel(@SerializedName("data") val data: Any? = null, @SerializedName("message") val message: String? = null, @SerializedName("errors") val errors: JsonMapType?=null) {
    fun data(): Any? = data

    fun message(): String? = message
}
