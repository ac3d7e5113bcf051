/*
 * Handles a profile response whose p1 must be a ResponseModel; the cast sits outside the try, so
 * any other type throws. The data is turned into JSON text with Gson and parsed as a JSONObject.
 * It is then loaded into model for yearId, kept as profileJson and saved, after which the session
 * token is stored and target is set.
 */
package app.api.profile

import app.callback.Callback
import binding.SessionHelper
import androidx.lifecycle.MutableLiveData
import api.ResponseModel
import api.ApiErrorResponse
import api.Result
import app.taxcalc.TaxProfile

import com.google.gson.Gson

import org.json.JSONObject

import java.lang.ref.WeakReference

class ParseCallback(
    val params: JSONObject,
    val target: MutableLiveData<in Result>,
    val model: TaxProfile,
    val contextRef: WeakReference<Any>,
    val yearId: Int
) : Callback {
    override fun invoke(p1: Any?): Any? {
        val response = p1 as ResponseModel
        val gson = Gson()
        "Params: $params".d()
        try {
            val responseJson = gson.toJson(response.data())
            "Response: $responseJson".d()
            val json = JSONObject(responseJson)
            // An exception from load, save or storeToken lands in the catch below, so target then
            // gets the DEFAULT error even though model may already have been changed.
            TaxProfile.load(model, json, yearId)
            val result = Result(model)
            model.profileJson = responseJson
            model.save()
            SessionHelper.storeToken(json, contextRef)
            target.setValue(result)
        } catch (e: Exception) {
            "Exception: ${e.localizedMessage}".e()
            e.printStackTrace()
            target.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
        }
        return Unit
    }
}

// Only the message is built; it is not written anywhere.
private fun String.d() {}

private fun String.e() {}
