/*
 * Delivers a request outcome to target, with caseId choosing how the ResponseModel is read: 0
 * reports Result.EMPTY, 1 and 2 wrap the message, and any other value builds a UserAccount from
 * the response data. Failures inside the try blocks become a Result carrying
 * ApiErrorResponse.DEFAULT, and invoke always returns Unit.
 */
package app.api.profile

import app.callback.Callback
import androidx.lifecycle.MutableLiveData
import api.ApiErrorResponse
import api.ResponseModel
import api.Result
import app.taxcalc.UserAccount

import com.google.gson.Gson
import com.google.gson.JsonObject

import org.json.JSONObject

class RequestCallback(
    val params: JsonObject,
    val target: MutableLiveData<in Result>,
    val caseId: Int
) : Callback {
    override fun invoke(p1: Any?): Any? {
        // The cast sits before the when and outside every try, so a non-ResponseModel p1 throws
        // ClassCastException in every case.
        val response = p1 as ResponseModel
        when (caseId) {
            0 -> {
                "params: $params".d()
                "Response: ${response.message()}".d()
                target.setValue(Result.EMPTY)
            }
            1 -> {
                try {
                    "Params: $params".d()
                    "Response: ${response.message()}".d()
                    // When message() is null the let is skipped and target is set to null, not to
                    // an error Result, so observers of target must handle a null value.
                    target.setValue(response.message()?.let { Result(it) })
                } catch (e: Exception) {
                    "Exception: ${e.localizedMessage}".e()
                    e.printStackTrace()
                    target.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
                }
            }
            // Same outcome as case 1; the only difference is that the response log string is built
            // inside the let, so it is skipped when the message is null.
            2 -> {
                try {
                    "Params: $params".d()
                    target.setValue(response.message()?.let {
                        "Response: $it".d()
                        Result(it)
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    "Exception: ${e.localizedMessage}".e()
                    target.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
                }
            }
            else -> {
                val gson = Gson()
                try {
                    "Params: $params".d()
                    // Data goes through Gson to JSON text and back through JSONObject; text that
                    // is not a JSON object, such as data that serializes to an array or to null,
                    // throws JSONException and ends in the catch below.
                    val responseJson = gson.toJson(response.data())
                    "Response: ${responseJson}".d()
                    val json = JSONObject(responseJson)
                    val account = UserAccount()
                    account.applyJson(json)
                    // A missing message is stored as "", so on this path the Result never carries a
                    // null message.
                    val body = response.message() ?: ""
                    target.setValue(Result(account).apply { this.message = body })
                } catch (e: Exception) {
                    e.printStackTrace()
                    "Exception: ${e.localizedMessage}".e()
                    target.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
                }
            }
        }
        return Unit
    }
}

// Only the message is built; it is not written anywhere.
private fun String.d() {}

private fun String.e() {}
