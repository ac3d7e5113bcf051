/*
 * Parses the response data, rebuilt as JSON text by Gson, into a profile object and posts the
 * outcome on the MutableLiveData; an exception after the casts posts ApiErrorResponse.DEFAULT
 * instead. The public constructors fix what each slot means. The account constructor sets mode 2
 * and keeps the WeakReference in reference. The profile constructor stores the JsonObject params
 * in reference and takes the caller's mode. Modes 0 and 1 only load a UserProfile; any other mode
 * stores a token, applies the JSON to a UserAccount, saves it and marks AppState.apiStatus
 * COMPLETED.
 */
package app.api.profile

import androidx.lifecycle.MutableLiveData
import binding.SessionHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import org.json.JSONObject
import state.ApiStatus
import state.AppState
import api.ApiErrorResponse
import api.ResponseModel
import api.Result
import app.taxcalc.UserAccount
import app.taxcalc.UserProfile

/**
 * Success consumer of the profile requests: modes 0 and 1 load a profile, mode 2 a user account.
 */
class ProfileRequestTask private constructor(
    val mode: Int,
    val reference: Any?,
    val callback: MutableLiveData<in Result>,
    val profile: Any?
) : (Any?) -> Any? {
    /**
     * Mode 2 lands in the else branch of invoke, the only branch that casts reference to
     * WeakReference.
     */
    constructor(callback: MutableLiveData<in Result>, reference: WeakReference<*>, profile: UserAccount) : this(
        2, reference, callback, profile
    )

    /**
     * mode must be 0 or 1 here: any other value reaches the else branch, which casts reference to
     * WeakReference and profile to UserAccount.
     */
    constructor(params: JsonObject, callback: MutableLiveData<in Result>, profile: UserProfile, mode: Int) : this(
        mode, params, callback, profile
    )

    override fun invoke(input: Any?): Any? {
        when (mode) {
            1 -> {
                val params = reference as JsonObject
                val profile = profile as UserProfile
                val response = input as ResponseModel
                val gson = Gson()
                try {
                    val body = gson.toJson(response.data())
                    val json = JSONObject(body)
                    profile.loadFromJson(json)
                    callback.setValue((Result(profile)))
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
                }
                return Unit
            }
            0 -> {
                val params = reference as JsonObject
                val profile = profile as UserProfile
                val response = input as ResponseModel
                val gson = Gson()
                try {
                    val body = gson.toJson(response.data())
                    val json = JSONObject(body)
                    profile.loadFromJson(json)
                    callback.setValue((Result(profile)))
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
                }
                return Unit
            }
            else -> {
                val reference = reference as WeakReference<*>
                val profile = profile as UserAccount
                val response = input as ResponseModel
                val gson = Gson()
                try {
                    val body = gson.toJson(response.data())
                    val json = JSONObject(body)
                    SessionHelper.storeToken(json,reference)
                    profile.applyJson(json)

                    val result = Result(profile)
                    profile.userId?.let { id ->
                        profile.save(id.toInt(),body)
                    }

                    // apiStatus becomes COMPLETED only on success and before the value is posted;
                    // the error path leaves it as it was.
                    AppState.apiStatus = ApiStatus.COMPLETED
                    callback.setValue(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
                }
                return Unit
            }
        }
    }
}
