package client

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding of a small split box (small_box): its root and its value caption. */
class SmallBoxBinding(val root: ConstraintLayout, val valueView: View)
