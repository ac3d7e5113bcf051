/*
 * Returning true from onTouch consumes every event, so the view's own touch handling never runs.
 */
package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Swallows every touch on the view it is set on, so a display-only control cannot be dragged. */
class TouchBlocker(private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
