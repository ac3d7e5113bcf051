package app.adsettings

import androidx.lifecycle.B_2
import app.api.ApiError
import app.api.ApiResultHolder
import app.api.ResponseHolder
import app.common.PendingAction
import app.coroutines.HandlerDispatcher
import app.shared.ContextBinder
import app.taxcalc.TaxResult
import app.tasks.ResumeTask
import com.google.gson.Gson
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Behaviour depends on kind. p1 is used only by kinds 0 and 2, and every kind other than 0 or 1
 * runs the tax parse.
 */
class CallbackFunction(val kind: Int, val target: Any?, val payload: Any?) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        fun callback0(activity: BillingActivity, billingCycleCallbackAction: PendingAction, result: ApiResultHolder<*>) {
            // On success the dialog is dismissed before the pending action runs. On failure the
            // error is shown instead.
            if (result.isSuccess()) {
                activity.staticDismissDialog()
                billingCycleCallbackAction.invoke()
            } else {
                activity.showApiError(result.error, false)
            }
        }

        fun callback1(dispatcher: HandlerDispatcher, callback: ResumeTask) {
            // Removes pending posts of this task so it never runs later.
            dispatcher.handler.removeCallbacks(callback)
        }

        fun callback2(liveData: B_2<ApiResultHolder<TaxResult>>, action: WeakReference<*>, result: ResponseHolder<*>?) {
            val gson = Gson()
            try {
                // A null result throws from !!, and the catch then publishes PARSE_FAILED. The
                // body passes through Gson into a JSONObject for TaxResult.parse.
                val jsonInString = gson.toJson(result!!.body())
                val jsonObject: JSONObject = JSONObject(jsonInString)
                ContextBinder.bind(jsonObject, action)
                val taxResult = TaxResult()
                taxResult.parse(jsonObject)
                liveData.g(ApiResultHolder(taxResult))
            } catch (e: Exception) {
                e.printStackTrace()
                val h = ApiResultHolder<TaxResult>()
                h.error = ApiError.PARSE_FAILED
                liveData.g(h)
            }
        }

        when (kind) {
            0->{
                callback0(target as BillingActivity, payload as PendingAction, p1 as ApiResultHolder<*>)}
            1->{
                callback1(target as HandlerDispatcher, payload as ResumeTask)}
            else->{
                callback2(target as B_2<ApiResultHolder<TaxResult>>, payload as WeakReference<*>, p1 as ResponseHolder<*>?)}
        }

    }
}
