/*
 * Runs one deferred reset on the CircleAnim's view, chosen by kind. Kind 0 invokes a ripple with
 * -1 and restores the scale. Kind 1 only restores the scale. Any other kind reapplies the saved
 * color and text color, invokes a primary-color ripple, and then restores the scale to 1.
 */
package app.animation

import tasks.DeferredAction
import app.ui.util.AnimationUtils

class CircleAnimationTask(
    val owner: CircleAnim,
    val kind: Int
) : DeferredAction {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val tv = owner.view
                val ripple = AnimationUtils.createRipple(tv, -1)
                ripple.invoke()
                tv.scaleX = 1f
                tv.scaleY = 1f
            }
            1 -> {
                owner.view.scaleX = 1f
                owner.view.scaleY = 1f
            }
            else -> {
                val tv = owner.view
                val primary = AnimationUtils.primaryColor
                AnimationUtils.createRipple(tv, primary)
                owner.applyColor(owner.savedColor)
                tv.setTextColor(owner.textColor)
                // Only this second ripple is invoked; the one created before it is never run.
                AnimationUtils.createRipple(tv, primary).invoke()
                tv.scaleX = 1f
                tv.scaleY = 1f
            }
        }
        return Unit
    }
}
