package settings

import android.content.SharedPreferences
import state.AppState

var durationPreferences: SharedPreferences? = null

/** Selects the financial year that the user chose last ("preference_current_financial_year"). */
fun initialize() {
    val yearId = durationPreferences?.getInt("preference_current_financial_year", -1) ?: -1
    AppState.financialYears.firstOrNull { it.id == yearId }?.let { AppState.currentFinancialYear = it }
}
