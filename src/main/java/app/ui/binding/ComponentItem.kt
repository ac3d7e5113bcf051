package app.ui.binding

import app.taxcalc.ConfigNode

class ComponentItem(
    val owner: ProfileBinding,
    val component: ConfigNode,
    val selectable: Boolean
) {

    var checked: Boolean = false
    val items = ArrayList<ListItem>()

    init {
        items.clear()
    }

    var expanded: Boolean = false

    /**
     * True only when the slug is exactly "exemptions_hra".
     */
    val isHraExemption: Boolean
        get() = component.slug == "exemptions_hra"
}
