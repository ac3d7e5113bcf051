/*
 * A top-level function; AppState.refresh calls it first.
 */
package settings

import services.AppServices
import state.AppState

/** Selects the financial year that the user chose last ("preference_current_financial_year"). */
fun initialize() {
    val yearId = AppServices.preferences?.getInt("preference_current_financial_year", -1) ?: -1
    // A missing key gives -1. An id that matches no year leaves currentFinancialYear unchanged.
    AppState.financialYears.firstOrNull { it.id == yearId }?.let { AppState.currentFinancialYear = it }
}
