package com.solritra.ui.appWidgets.taxSplitBox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Adds nothing to AppCompatTextView beyond the two-argument inflation constructor.
 */
open class CircleTextView : AppCompatTextView {

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

}
