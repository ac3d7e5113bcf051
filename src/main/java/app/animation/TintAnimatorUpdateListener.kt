/*
 * Applies the same fixed color on every frame, ignoring the animated value; kind selects the
 * circle color, the circle text, or the box text.
 */
package app.animation

import android.animation.ValueAnimator

class TintAnimatorUpdateListener(
    val target: Any,
    val color: Int,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> (target as CircleAnim).applyColor(color)
            1 -> (target as CircleAnim).view.setTextColor(color)
            else -> (target as BoxAnimations).box.setTextColor(color)
        }
    }
}
