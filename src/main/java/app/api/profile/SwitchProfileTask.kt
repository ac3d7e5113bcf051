package app.api.profile

import androidx.lifecycle.B_2
import com.google.gson.l
import org.json.JSONObject
import model.UserProfile
import api.ApiErrorResponse
import api.Response2
import api.Result

class SwitchProfileTask(
    val profileId: Int,
    val profileType: Int,
    val callback: B_2,
    val profile: UserProfile
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val responseGeneric = input as Response2
        val gson = l()
        try {
            val body = gson.e(responseGeneric.payload())
            // This only fills profile from the response; nothing is saved or bound here. A decode
            // or load failure sends the default error.
            profile.loadFromJson(JSONObject(body))

            callback.g(Result(profile))
        } catch (e: Exception) {
            e.printStackTrace()
            callback.g(Result().apply { error = ApiErrorResponse.DEFAULT })
        }
        return Unit
    }
}
