/*
 * Packages a one-off background flash on a view as a `() -> Unit`, so it can be posted or passed
 * as a callback.
 */
package app.adsettings

import android.view.View
import app.ui.util.AnimationUtils

/** Flashes the view's background to the given colour and back (the boxes' tap ripple). */
class RippleAnimation(private val view: View, private val color: Int, private val kind: Int) : () -> Unit {
    override fun invoke() {
        AnimationUtils.animateBackgroundFill(view, color, AnimationUtils.primaryColor).apply {
            // With repeatCount 1 and REVERSE, the animation plays forward once and then backward,
            // ending where it started.
            repeatCount = 1
            repeatMode = android.animation.ValueAnimator.REVERSE
            start()
        }
    }
}
