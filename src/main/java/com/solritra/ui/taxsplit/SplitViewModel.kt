/*
 * Fetches one regime's tax split for the active profile and the current financial year, and hands
 * it to the screen through a fresh LiveData on each call. The view model also holds the ad manager
 * that the split screen creates.
 */
package com.solritra.ui.taxsplit

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api.ApiClient
import api.ApiErrorResponse
import api.Result
import app.adsettings.AdSettingsViewModel
import app.ads.AdManager
import app.taxcalc.TaxResult
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import state.AppState

/** The split screens' data: the server's breakdown of one regime, and the screen's ad manager. */
class SplitViewModel(application: Application) : AdSettingsViewModel(application) {

    /** Set only while the user has not bought the ad-free version. */
    var adManager: AdManager? = null

    /**
     * Asks the server for the split of the active profile in the current financial year. The
     * answer arrives on the main thread as a Result whose value is a TaxResult, or with an error.
     */
    fun requestSplit(regime: String): MutableLiveData<Result> {
        val result = MutableLiveData<Result>()
        // The profile data's id is used before the active profile id; when neither is set, 0 is
        // sent.
        val profileId = AppState.user.profileData.profileId ?: AppState.user.activeProfileId ?: 0
        val fyId = AppState.currentFinancialYear?.id ?: 0
        // removeSuffix turns "new_regime" into "new"; a regime name without the suffix is sent
        // unchanged.
        ApiClient.getService().getTaxSplit(profileId, fyId, regime.removeSuffix("_regime"))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val taxResult = TaxResult()
                // The typed response is turned back into JSON with Gson so that TaxResult can
                // parse it as a JSONObject.
                taxResult.parse(JSONObject(Gson().toJson(response)))
                result.value = Result(taxResult)
            }, { error ->
                result.value = Result().apply { this.error = ApiErrorResponse(error) }
            }, {
                // This third callback runs when the stream completes without a value, and that
                // case is reported as an error with an empty ApiErrorResponse.
                result.value = Result().apply { this.error = ApiErrorResponse() }
            })
        return result
    }
}
