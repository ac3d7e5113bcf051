/*
 * Listens for global layout on the arrow until it has a height, then stores its y on the toolbar
 * once.
 */
package listeners

import android.view.ViewTreeObserver
import com.solritra.ui.appWidgets.custom.ToolBarLayout

/** Records the toolbar arrow's resting y once it is laid out (kind 0), so its bounce can restart there. */
class RightArrowLayoutListener(
    private val toolbar: ToolBarLayout,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // With no arrow the pass is ignored and the listener stays registered.
        val arrow = toolbar.rightArrow ?: return
        // Passes before the arrow is measured are skipped. The listener then removes itself, so
        // later layouts or the bounce cannot overwrite the recorded y.
        if (arrow.height > 0) {
            arrow.viewTreeObserver.removeOnGlobalLayoutListener(this)
            toolbar.rightArrowStartingY = arrow.y
        }
    }
}
