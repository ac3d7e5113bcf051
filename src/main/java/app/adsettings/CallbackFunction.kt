/*
 * Routes one incoming value to one of two handlers, picked by kind. For kind 0, a successful
 * Result dismisses the billing dialog and then runs the deferred refresh; a failed one shows the
 * API error instead. Other kinds turn a ResponseModel into a TaxResult, store the session token
 * from the same JSON, and set the outcome on the LiveData.
 */
package app.adsettings

import androidx.lifecycle.MutableLiveData
import api.ApiErrorResponse
import api.Result
import api.ResponseModel
import tasks.DeferredAction
import binding.SessionHelper
import app.taxcalc.TaxResult
import com.google.gson.Gson
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Behaviour depends on kind. p1 is used by both kinds, and every kind other than 0
 * runs the tax parse.
 */
class CallbackFunction(val kind: Int, val target: Any?, val payload: Any?) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        fun onProfileDeleted(activity: BillingActivity, refreshAction: DeferredAction, result: Result) {
            if (result.isSuccess) {
                activity.dismissDialog()
                refreshAction.invoke()
            } else {
                // On failure the dialog is left open and the refresh action does not run; the
                // false flag is passed through to showApiError unchanged.
                activity.showApiError(result.error, false)
            }
        }

        // The response data goes through Gson to JSON text and then into a JSONObject. Both the
        // token store and TaxResult.parse then read that one object, and the token is stored
        // before parsing starts.
        fun parseTaxResult(liveData: MutableLiveData<Result>, reference: WeakReference<*>, result: ResponseModel?) {
            val gson = Gson()
            try {
                val jsonInString = gson.toJson(result!!.data())
                val jsonObject: JSONObject = JSONObject(jsonInString)
                SessionHelper.storeToken(jsonObject, reference)
                val taxResult = TaxResult()
                taxResult.parse(jsonObject)
                liveData.value = Result(taxResult)
            } catch (e: Exception) {
                e.printStackTrace()
                val errorResult = Result()
                errorResult.error = ApiErrorResponse()
                liveData.value = errorResult
            }
        }

        when (kind) {
            0->{
                onProfileDeleted(target as BillingActivity, payload as DeferredAction, p1 as Result)}
            else->{
                parseTaxResult(target as MutableLiveData<Result>, payload as WeakReference<*>, p1 as ResponseModel?)}
        }

    }
}
