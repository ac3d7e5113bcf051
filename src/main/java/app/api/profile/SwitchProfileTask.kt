/*
 * Rebuilds the response data as JSON text with Gson, loads it into the given UserProfile and posts
 * that profile in a Result. Any exception from serializing, parsing or loading posts
 * ApiErrorResponse.DEFAULT instead; yearId and profileId are kept but not read.
 */
package app.api.profile

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import org.json.JSONObject
import app.taxcalc.UserProfile
import api.ApiErrorResponse
import api.ResponseModel
import api.Result

class SwitchProfileTask(
    val yearId: Int,
    val profileId: Int,
    val callback: MutableLiveData<in Result>,
    val profile: UserProfile
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val response = input as ResponseModel
        val gson = Gson()
        try {
            val body = gson.toJson(response.data())
            profile.loadFromJson(JSONObject(body))

            callback.setValue(Result(profile))
        } catch (e: Exception) {
            e.printStackTrace()
            callback.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
        }
        return Unit
    }
}
