/*
 * Shows one formatted amount in the TextView with id value inside the inflated small_box layout.
 * The constructor throws NullPointerException, naming that id, when the view is missing; every
 * method afterwards writes to it through binding.valueView.
 */
package com.solritra.ui.appWidgets.taxSplitBox

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import client.SmallBoxBinding
import com.solritra.R
import app.ui.util.PriceFormatter
import valuelayout.ValueLayout
import viewbinder.ViewBinder

class SmallBoxLayout : ValueLayout {

  private val binding: SmallBoxBinding

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {

    // Inflated unattached and then added, so the small_box root becomes a child of this layout.
    val view = LayoutInflater.from(context).inflate(R.layout.small_box, this, false)
    addView(view)

    val caption = ViewBinder.findChildViewById(view, R.id.value) as TextView?
    if (caption != null) {
      binding = SmallBoxBinding(view as ConstraintLayout, caption)
    } else {
      throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.value)}")
    }

  }

  override fun applyBoldStyle() {
    (binding.valueView as TextView).setTypeface(
            (binding.valueView as TextView).typeface, Typeface.NORMAL
    )
  }

  /**
   * Gives the same text as setValue; both format through PriceFormatter.formatWithPrefix with
   * false.
   */
  fun setFormattedValue(value: Long) {
    (binding.valueView as TextView).text = PriceFormatter.formatWithPrefix(value, false)
  }


  override fun setTextColor(@ColorInt color: Int) {
    (binding.valueView as TextView).setTextColor(color)
  }


  override fun setValue(value: Long) {
    (binding.valueView as TextView).text = PriceFormatter.formatWithPrefix(value, false)
  }

}
