/*
 * Shows a formatted tax amount in the TextView with id value from the tax_box_with_title layout,
 * which the constructor inflates and adds as a child. A missing value view makes the constructor
 * throw NullPointerException with the id's resource name. After construction, color and text go to
 * binding.amountText.
 */
package com.solritra.ui.appWidgets.taxSplitBox

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import taxbox.TaxBoxBinding
import com.solritra.R
import app.ui.util.PriceFormatter
import valuelayout.ValueLayout
import viewbinder.ViewBinder

class TaxBoxLayout : ValueLayout {

  /**
   * Public, so callers can reach the bound views directly; it is assigned only in the constructor.
   */
  val binding: TaxBoxBinding

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {

    val view = LayoutInflater.from(context).inflate(R.layout.tax_box_with_title, this, false)
    addView(view)

    val value = ViewBinder.findChildViewById(view, R.id.value) as TextView?
    if (value != null) {
      binding = TaxBoxBinding(view as ConstraintLayout, value)
    }
    else {
      throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.value)}")
    }

  }

  override fun applyBoldStyle() {
    (binding.amountText as TextView).setTypeface(
            (binding.amountText as TextView).typeface, Typeface.NORMAL
    )
  }

  override fun setTextColor(@ColorInt color: Int) {
    (binding.amountText as TextView).setTextColor(color)
  }

  /**
   * The amount is formatted by PriceFormatter.formatWithPrefix with false before display.
   */
  override fun setValue(taxAmount: Long) {
    (binding.amountText as TextView).text = PriceFormatter.formatWithPrefix(taxAmount, false)
  }
}
