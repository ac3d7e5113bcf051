/*
 * Handles the popup's button taps, always dismissing the dialog before running the chosen action.
 */
package app.dialog

import android.view.View

/** The go-ad-free popup's buttons: 0 = close (dismissAction), 1 = buy (purchaseAction). */
class DialogClickListener(private val dialog: AdFreeDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        // Every kind other than 0 counts as buy.
        when (kind) {
            0 -> dialog.dismissAction?.invoke()
            else -> dialog.purchaseAction?.invoke()
        }
    }
}
