/*
 * Treats a touch as an info tap when the finger lifts over the title's right-hand drawable; only
 * that lift is consumed.
 */
package viewholders

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.ui.binding.TimeEntryHolder
import com.solritra.ui.Details.DetailsActivity

/** Opens a row's info page when its title is touched on the info icon at its end. */
class TouchListener(
    private val holder: TimeEntryHolder,
    private val activity: DetailsActivity
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val textView = v as TextView
        // Index 2 is the right drawable. A title without one lets every touch through.
        val icon = textView.compoundDrawables[2] ?: return false
        // The hit zone is the icon's width inside the right padding: width 300, padding 16 and
        // icon 40 give x from 244 up.
        if (event.action == MotionEvent.ACTION_UP &&
            event.x >= textView.width - textView.paddingRight - icon.bounds.width()
        ) {
            activity.openComponentUrl(holder.entryId)
            return true
        }
        return false
    }
}
