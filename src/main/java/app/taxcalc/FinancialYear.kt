package app.taxcalc

/** One row of the FinancialYears table: its name (fy_name), id (fy_id) and default flag. */
class FinancialYear(
    var name: String? = null,
    var isDefault: Boolean = false,
    var id: Int? = null
)
