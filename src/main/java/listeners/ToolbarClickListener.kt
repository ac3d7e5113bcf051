/*
 * Forwards a tap to the toolbar callback that matches index; an unset callback is skipped through
 * ?., and every index above 2 goes to onProfileNameTapped.
 */
package listeners

import android.view.View
import com.solritra.ui.appWidgets.custom.ToolBarLayout

/** A tap on a toolbar part: 0 left icon, 1 right (year) container, 2 search close, 3 profile name. */
class ToolbarClickListener(
    private val toolbar: ToolBarLayout,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> toolbar.onLeftClicked?.invoke()
            1 -> toolbar.onRightClicked?.invoke()
            2 -> toolbar.onSearchCloseClicked?.invoke()
            else -> toolbar.onProfileNameTapped?.invoke()
        }
    }
}
