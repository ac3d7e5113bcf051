/*
 * Applies one change to the owner's views on every animation frame, chosen by kind. Kind 0 makes
 * the heading bold, kind 1 writes the Int value to the box, and kind 2 sets the content's vertical
 * scale on BoxLayout boxes. Every other kind resets the heading to normal weight.
 */
package app.animation

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.widget.TextView
import com.solritra.ui.appWidgets.taxSplitBox.BoxLayout

class BoxAnimatorUpdateListener(
    val owner: BoxAnimations,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val tv = owner.head.binding.textView as TextView
                tv.setTypeface(tv.typeface, Typeface.BOLD)
            }
            1 -> {
                // Requires an animator built with ofInt; a Float value would throw
                // ClassCastException.
                val value = (animation.animatedValue as Int).toLong()
                owner.box.setValue(value)
            }
            2 -> {
                // Requires a Float value, as produced by the ofFloat animator in playFadeOutSet.
                val scale = animation.animatedValue as Float
                val box = owner.box
                if (box is BoxLayout) {
                    box.binding.content.scaleY = scale
                }
            }
            else -> {
                owner.resetTextStyle()
            }
        }
    }
}
