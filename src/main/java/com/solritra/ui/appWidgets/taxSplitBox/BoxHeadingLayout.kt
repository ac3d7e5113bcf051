/*
 * A LinearLayout that inflates the heading_left layout into itself and shows caller text in that
 * layout's R.id.value TextView. The constructor wraps the inflated view in a HeadingBinding, and
 * setValue later writes the text through that binding.
 */
package com.solritra.ui.appWidgets.taxSplitBox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import headings.HeadingBinding
import com.solritra.R
import viewbinder.ViewBinder

class BoxHeadingLayout : LinearLayout {

  private val binding: HeadingBinding

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    // Inflated without attaching, then added by hand as a child of this layout.
    val view = LayoutInflater.from(context).inflate(R.layout.heading_left, this, false)
    addView(view)

    val headingText = ViewBinder.findChildViewById(view, R.id.value) as TextView?

    if (headingText != null) {
      // 13 identifies this layout to the shared binding class
      binding = HeadingBinding(13, view as ConstraintLayout, headingText)
    }
    else {
      throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.value)}")
    }
  }

  fun setValue(heading: String) {
    (binding.label as TextView).text = heading
  }

}
