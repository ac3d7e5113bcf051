/*
 * Chains the bounce through withEndAction and postDelayed, each step creating the listener for the
 * next, so one cycle ends before the next begins.
 */
package listeners

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.solritra.ui.appWidgets.custom.ToolBarLayout

/**
 * End action of the toolbar arrow's hint bounce: kind 0 moves the arrow back up by the same third
 * of its height, kind 1 waits a moment, and kind 2 bounces again while the hint is enabled (the
 * wait keeps the loop from spinning when animations are off and end at once).
 */
class AnimationEndListener(
    private val toolbar: ToolBarLayout,
    private val view: View,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> view.animate()
                .translationYBy(-(view.height / 3.0).toFloat())
                .setDuration(400)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction(AnimationEndListener(toolbar, view, 1))
            1 -> view.postDelayed(AnimationEndListener(toolbar, view, 2), 600)
            else -> toolbar.animateView(view)
        }
    }
}
