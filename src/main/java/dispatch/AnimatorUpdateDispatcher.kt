/*
 * Routes each animation frame to one of five effects chosen by kind. Each branch casts target to
 * the type it needs. Kind 0 fades a view's alpha, 1 redraws a curve image, 2 shows an animated int
 * as a prefixed price, 3 passes an int to a ValueLayout, and any other kind fades a drawer scrim.
 */
package dispatch

import android.animation.ValueAnimator
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.animation.AnimationUtils
import com.solritra.ui.appWidgets.taxSplitBox.CurveImageVIew
import drawer.ScrimConfig
import app.ui.util.PriceFormatter
import valuelayout.ValueLayout

/**
 * Animator listener whose effect on [target] is selected by [kind].
 */
class AnimatorUpdateDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A target that doesn't match its kind throws ClassCastException on the first frame. The
        // animated value must be a Float for kind 0 and an Int for kinds 2 and 3.
        when (kind) {
            0 -> {
                val overlay: FadeOverlayBase = target as FadeOverlay
                overlay.view.alpha = animation.animatedValue as Float
            }
            1 -> (target as CurveImageVIew).updateCurveImage()
            2 -> (target as TextView).text = PriceFormatter.formatWithPrefix(
                (animation.animatedValue as Int).toLong(), true
            )
            // In the else branch below, the scrim alpha goes from ScrimConfig.startAlpha at
            // fraction 0 to 0 at fraction 1. A start of 153 gives about 76 at fraction 0.5. The
            // colour channels come from the fixed constant.
            3 -> (target as ValueLayout).applyAnimatedValue(animation.animatedValue as Int)
            else -> (target as DrawerLayout).setScrimColor(
                ColorUtils.setAlphaComponent(
                    -1728053248, AnimationUtils.lerp(
                        ScrimConfig.startAlpha, 0, animation.animatedFraction
                    )
                )
            )
        }
    }
}
