package app.widget.async

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.solritra.ui.appWidgets.appCoinWidget.HomeCoinBox

/**
 * End action of the coin box's sideways nudge: kind 0 moves the view back by the same fifth of its
 * width, kind 1 waits a moment, and kind 2 nudges again while the box's tap animation is enabled
 * (the wait keeps the loop from spinning when animations are off and end at once).
 */
class CoinBoxEndAction(
    private val box: HomeCoinBox,
    private val view: View,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> view.animate()
                .translationXBy(-(view.width / 5).toFloat())
                .setDuration(400)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction(CoinBoxEndAction(box, view, 1))
            1 -> view.postDelayed(CoinBoxEndAction(box, view, 2), 600)
            else -> box.animateShift(view)
        }
    }
}
