/*
 * When the animation ends, this writes the final price into the TextView as grouped digits,
 * without the prefix or size span, and then runs the completion action.
 */
package app.ui.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.TextView
import app.actions.ActionRunner

class TextAnimationEndListener(
    private val textView: TextView,
    private val value: Long,
    private val onFinished: ActionRunner
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        textView.text = PriceFormatter.formatWithPrefix(value, true)
        super.onAnimationEnd(animation)
        onFinished.invoke()
    }
}
