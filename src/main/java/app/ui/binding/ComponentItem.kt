/*
 * Holds one row of a component list: its type, config node, tab flag, check and expand state, and
 * child rows.
 */
package app.ui.binding

import app.taxcalc.ConfigNode

class ComponentItem(
    val type: DetailItemType,
    val component: ConfigNode,
    val isIncomeTab: Boolean
) {

    var checked: Boolean = false
    val items = ArrayList<ComponentItem>()

    init {
        items.clear()
    }

    var isExpanded: Boolean = false

    val isHraExemption: Boolean
        get() = component.slug == "exemptions_hra"
}
