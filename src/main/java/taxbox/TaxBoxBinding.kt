package taxbox

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding of the titled tax box (tax_box_with_title): its root and its amount caption. */
class TaxBoxBinding(val root: ConstraintLayout, val amountText: View)
