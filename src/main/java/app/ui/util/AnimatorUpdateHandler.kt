/*
 * Copies each animation frame's value onto one property of a view, chosen by the integer mode set
 * at construction. AnimationUtils creates one handler per animator. Colour modes expect an Int
 * animated value, while the elevation and scale modes expect a Float. Pairing a mode with the
 * wrong animator type therefore throws ClassCastException.
 */
package app.ui.util

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.TextView
import jalrinia.AppContextHolder
import com.solritra.R

// mode selects which property of target receives the animated value
class AnimatorUpdateHandler(private val target: View, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when(mode) {
            0 -> {
                // Ignores the animated value and repaints the same secondary colour on every
                // frame.
                target.setBackgroundColor(AnimationUtils.secondaryColor)
            }
            1 -> {
                AnimationUtils.setGradientColor(target, animator.animatedValue as Int)
            }
            2 -> {
                (target as? TextView)?.run {
                    setTextColor(animator.animatedValue as Int)
                }
            }
            3 -> target.elevation = animator.animatedValue as Float
            4 -> {
                val animatedValue = animator.animatedValue as Int
                // Spot shadow colour exists only from API 28, so older devices see no change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    target.setOutlineSpotShadowColor(animatedValue)
                }
            }
            5 -> {
                target.background?.run {
                    (this as? GradientDrawable)?.run {
                        this.setColor(animator.animatedValue as Int)
                    }
                }
            }
            6 -> {
                target.background?.run {
                    (this as? GradientDrawable)?.run {
                        // The stroke width is looked up from resources on every frame and becomes
                        // 0 when no context is held.
                        this.setStroke(AppContextHolder.contextRef?.get()?.resources?.getDimension(R.dimen.boxStroke)?.toInt() ?: 0,
                            animator.animatedValue as Int)
                    }
                }
            }
            7 -> {
                // Modes 7 and 8 and any other value all set both scale axes to the same Float.
                target.scaleX = animator.animatedValue as Float
                target.scaleY = animator.animatedValue as Float
            }
            8 -> {
                target.scaleX = animator.animatedValue as Float
                target.scaleY = animator.animatedValue as Float
            }
            else -> {
                target.scaleX = animator.animatedValue as Float
                target.scaleY = animator.animatedValue as Float
            }
        }
    }
}
