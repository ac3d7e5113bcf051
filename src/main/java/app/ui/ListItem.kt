package app.ui

import app.taxcalc.ConfigNode

/** One pie row of the home list: a top-level income or exemption node. */
class ListItem(@JvmField val config: ConfigNode?) {
    var primary = false
    var hideValues = false
    val title: String? get() = config?.label
    val subtitle: String? get() = config?.shortDesc
}
