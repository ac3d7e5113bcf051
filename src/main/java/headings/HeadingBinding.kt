package headings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding of a heading row (heading_left): its root and its label. kind names the layout. */
class HeadingBinding(val kind: Int, val root: ConstraintLayout, val label: View)
