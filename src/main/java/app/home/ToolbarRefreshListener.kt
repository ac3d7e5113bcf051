/*
 * When a popup is dismissed, rebuilds the home toolbar from the current financial year's name,
 * which may be null.
 */
package app.home

import android.widget.PopupWindow
import com.solritra.ui.home.HomeActivity
import state.AppState

class ToolbarRefreshListener(
    private val activity: HomeActivity
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        activity.toolbarLayout.setupToolBarForHomePage(AppState.currentFinancialYear?.name)
    }
}
