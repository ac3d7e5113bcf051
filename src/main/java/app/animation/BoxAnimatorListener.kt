/*
 * Acts only when an animation ends, writing a final value into the owner's box. The constructor
 * overload sets kind: two Longs give kind 0, which calls setValue(payload + offset), for example
 * 10 + 5 = 15. A Long and a String give kind 1, which stores offset under the string key and
 * refreshes the box, but only when the box is a BoxLayout.
 */
package app.animation

import android.animation.Animator
import com.solritra.ui.appWidgets.taxSplitBox.BoxLayout

class BoxAnimatorListener : Animator.AnimatorListener {
    val kind: Int
    val owner: BoxAnimations
    val offset: Long
    val payload: Any

    // Listener for the text value animation
    constructor(owner: BoxAnimations, offset: Long, payload: String) {
        this.kind = 1
        this.owner = owner
        this.offset = offset
        this.payload = payload
    }

    // Listener for the numeric value animation
    constructor(owner: BoxAnimations, payload: Long, offset: Long) {
        this.kind = 0
        this.owner = owner
        this.offset = offset
        this.payload = payload
    }

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * A cancelled animation still receives onAnimationEnd, so the final value is written even
     * then.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                val valueLayout = owner.box
                val base = payload as Long
                valueLayout.setValue(base + offset)
            }
            else -> {
                val valueLayout = owner.box
                val text = payload as String
                // Boxes that are not BoxLayout get no final update in the text case.
                if (valueLayout is BoxLayout) {
                    valueLayout.putValue(offset, text)
                }
                if (valueLayout is BoxLayout) {
                    valueLayout.showAndUpdate()
                }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
