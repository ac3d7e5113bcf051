/*
 * Routes the system back press to the base activity that owns the callback.
 */
package app.adsettings

import androidx.activity.OnBackPressedCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The base activity's back-press callback: an activity owner gives type 0 and active true, and back
 * ends the screen through its cancelWithResult().
 */
class BackPressedCallback(var active: Boolean) : OnBackPressedCallback(active) {
    var callback: (() -> Unit)? = null
    var type: Int=0
    var owner: Any? = null
    val listeners = CopyOnWriteArrayList<Any?>()
    constructor(activity: BillingActivity) : this(true) {
        type = 0
        owner = activity
    }

    /**
     * An owner that is not a BillingActivity makes back do nothing, because the callback is still
     * enabled and consumes the press.
     */
    override fun handleOnBackPressed() {
        (owner as? BillingActivity)?.cancelWithResult()
    }
}
