package app.taxcalc

/** One row of the FinancialYears table: its name (fy_name), id (fy_id) and default flag. */
class FinancialYear(
    var name: String? = null,
    var isDefault: Boolean = false,
    var id: Int? = null,
    /** The year's in-app (go ad-free) product: Play product id and the server's IAB id. */
    var productId: String? = null,
    var iabId: Int? = null
)
