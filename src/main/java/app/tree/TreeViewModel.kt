/*
 * Holds the tree screen's state in a view model that extends AdSettingsViewModel, and rebuilds a
 * parent item's children from its component. nodes is the list searched for the parent's position
 * when children are built.
 */
package app.tree

import android.app.Application
import app.adsettings.AdSettingsViewModel
import app.taxcalc.ConfigNode
import app.ui.binding.ComponentItem
import app.ui.binding.DetailItemType

class TreeViewModel(application: Application) : AdSettingsViewModel(application) {

    var isIncomeTab = false
    var selectedIndex = 0
    var root: ComponentItem? = null
    val nodes = ArrayList<Any>()
    var items: List<ConfigNode?>? = null
    var pendingFilter: Any? = null

    /**
     * Rebuilds the child items of [parent] and returns the position after the parent
     * together with the new children, or -1 when there is no parent.
     */
    fun buildChildren(parent: ComponentItem?): Pair<Int, List<ComponentItem>> {
        val items = ArrayList<ComponentItem>()
        var parentIndex = 0
        if (parent != null) {
            val component = parent.component
            val parentItems = parent.items
            // The parent's existing items are cleared first, so repeated calls replace the
            // children rather than append to them.
            parentItems.clear()

            component.children.forEachIndexed { index, node ->
                val item = ComponentItem(DetailItemType.CHILD, node, isIncomeTab)
                // Only the last child is marked checked, and with no children the returned list is
                // empty.
                if (index == component.children.lastIndex) {
                    item.checked = true
                }
                items.add(item)
                parentItems.add(item)
            }

            // indexOf gives -1 when parent is not in nodes, so the returned position is 0; a
            // parent at index 3 gives 4.
            parentIndex = nodes.indexOf(parent)
        } else {
            return Pair(-1, items)
        }

        return Pair(parentIndex + 1, items)
    }
}
