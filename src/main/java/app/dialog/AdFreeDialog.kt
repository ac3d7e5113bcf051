/*
 * A dialog carrying its binding and the two button actions; binding is lateinit, so reading it
 * before assignment throws.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import app.databinding.AdFreeDialogBinding

/** The go-ad-free popup: buy runs purchaseAction, close runs dismissAction. */
class AdFreeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    lateinit var binding: AdFreeDialogBinding
    /**
     * Either action may stay null, in which case a tap only dismisses.
     */
    var purchaseAction: (() -> Any?)? = null
    var dismissAction: (() -> Any?)? = null
}
