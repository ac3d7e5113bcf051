package com.solritra.ui.appWidgets.taxSplitBox

import android.content.Context
import android.util.AttributeSet
import textview.TextViewCompat

/**
 * Adds nothing to TextViewCompat beyond the two-argument inflation constructor.
 */
open class CircleTextView : TextViewCompat {

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

}
