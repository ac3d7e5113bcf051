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
        fun callback0(activity: BillingActivity, billingCycleCallbackAction: DeferredAction, result: Result) {
            // On success the dialog is dismissed before the pending action runs. On failure the
            // error is shown instead.
            if (result.isSuccess) {
                activity.dismissDialog()
                billingCycleCallbackAction.invoke()
            } else {
                activity.showApiError(result.error, false)
            }
        }

        fun callback2(liveData: MutableLiveData<Result>, action: WeakReference<*>, result: ResponseModel?) {
            val gson = Gson()
            try {
                // A null result throws from !!, and the catch then publishes PARSE_FAILED. The
                // body passes through Gson into a JSONObject for TaxResult.parse.
                val jsonInString = gson.toJson(result!!.data())
                val jsonObject: JSONObject = JSONObject(jsonInString)
                SessionHelper.storeToken(jsonObject, action)
                val taxResult = TaxResult()
                taxResult.parse(jsonObject)
                liveData.value = Result(taxResult)
            } catch (e: Exception) {
                e.printStackTrace()
                val h = Result()
                h.error = ApiErrorResponse()
                liveData.value = h
            }
        }

        when (kind) {
            0->{
                callback0(target as BillingActivity, payload as DeferredAction, p1 as Result)}
            else->{
                callback2(target as MutableLiveData<Result>, payload as WeakReference<*>, p1 as ResponseModel?)}
        }

    }
}
