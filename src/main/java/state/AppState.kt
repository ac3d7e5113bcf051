package state

import app.taxcalc.FinancialYear

/** The app's in-memory state, shared by every screen. */
object AppState {
    val financialYears: ArrayList<FinancialYear> = ArrayList()
    var currentFinancialYear: FinancialYear? = null
}
