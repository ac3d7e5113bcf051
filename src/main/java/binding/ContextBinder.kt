package binding

import app.taxcalc.FinancialYear
import state.AppState

object ContextBinder {
    /** The default year of AppState.financialYears, else its last one. */
    fun currentFinancialYear(): FinancialYear? =
        AppState.financialYears.firstOrNull { it.isDefault } ?: AppState.financialYears.lastOrNull()
}
