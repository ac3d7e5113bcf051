package app.taxcalc

/** One row of the home drawer menu: its action id, label and icon. */
class MenuItem {
    var menuId: Int? = null
    var label: String = ""
    var iconRes: Int? = null
}
