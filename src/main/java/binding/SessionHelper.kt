package binding

import android.content.Context
import app.taxcalc.FinancialYear
import java.lang.ref.WeakReference
import org.json.JSONObject
import services.AppServices
import state.AppState

object SessionHelper {
    /** The default year of AppState.financialYears, else its last one. */
    fun currentFinancialYear(): FinancialYear? =
        AppState.financialYears.firstOrNull { it.isDefault } ?: AppState.financialYears.lastOrNull()

    /** An answer without a body cannot be parsed: throws, so the caller ends in its error result. */
    fun checkBody(body: String?) {
        if (body.isNullOrEmpty() || body == "null") throw IllegalStateException("Response body is empty")
    }

    /**
     * Stores the session token that an auth answer carries ("token") as the TOKEN preference, which
     * the AuthHeaderInterceptor sends and the splash screen checks.
     */
    fun storeToken(json: JSONObject, reference: WeakReference<*>?) {
        val token = json.optString("token", "")
        if (token.isEmpty()) return
        val prefs = AppServices.preferences
            ?: (reference?.get() as? Context)?.getSharedPreferences("Tax_Preference", Context.MODE_PRIVATE)
        prefs?.edit()?.putString("TOKEN", token)?.apply()
    }
}
