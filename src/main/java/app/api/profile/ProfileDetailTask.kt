package app.api.profile

import androidx.lifecycle.MutableLiveData
import binding.SessionHelper
import com.google.gson.Gson
import java.lang.ref.WeakReference
import org.json.JSONObject
import app.taxcalc.TaxProfile
import api.ApiErrorResponse
import api.ResponseModel
import api.Result

class ProfileDetailTask(
    val yearId: Int,
    val profileId: Int,
    val callback: MutableLiveData<in Result>,
    val profile: TaxProfile,
    val reference: WeakReference<*>
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val response = input as ResponseModel
        val gson = Gson()
        try {
            val body = gson.toJson(response.data())
            val json = JSONObject(body)
            // profileJson is set before save(), which stores it; binding comes after. Any
            // exception from load, save or bind sends the default error instead of the profile.
            TaxProfile.load(profile, json, yearId)
            val result = Result(profile)
            profile.profileJson = body
            profile.save()
            SessionHelper.storeToken(json,reference)

            callback.setValue(result)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
        }
        return Unit
    }
}
