/*
 * Adds two nullable references to a PopupWindow; both stay null until assigned.
 */
package popup

import android.view.View
import android.widget.PopupWindow
import callbacks.ActivityRef

/** The financial-year dropdown: a popup under [anchor] whose rows act on [activityRef]'s screen. */
class YearDropdown : PopupWindow() {
    // Named apart on the JVM: the framework's PopupWindow has its own (hidden) getAnchor().
    @get:JvmName("getAnchorView") @set:JvmName("setAnchorView")
    var anchor: View? = null
    /**
     * No JvmName here, so Java sees getActivityRef and setActivityRef.
     */
    var activityRef: ActivityRef? = null
}
