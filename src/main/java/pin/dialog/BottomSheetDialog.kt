/*
 * Works like the material dialog but adds an untyped binding slot, so callers cast it back to the
 * binding they stored.
 */
package pin.dialog

import android.content.Context

/** A material bottom sheet dialog that keeps the binding of the view it shows. */
class BottomSheetDialog(context: Context, theme: Int) :
    com.google.android.material.bottomsheet.BottomSheetDialog(context, theme) {
    var binding: Any? = null
}
