/*
 * A box that shows a formatted amount in a text view and, under it, a SplitProgressBar of up to
 * six colored segments. The constructor reads the segment colors, border color and progress flag
 * from attributes. Callers fill the values map with putValue, using keys like "first_value" and
 * "first_max", then call showAndUpdate or showFullSegments. Both size each segment from the map
 * and redraw the bar. resetValues zeroes only the "*_value" entries and keeps the maxima.
 */
package com.solritra.ui.appWidgets.taxSplitBox

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ProgressHolder
import com.solritra.R
import styleable.Styleables
import app.ui.util.PriceFormatter
import valuelayout.ValueLayout
import viewbinder.ViewBinder

class BoxLayout : ValueLayout {

  /**
   * Holds the inflated root, the progress bar and the amount text. It is set once in the
   * constructor, which throws if either child is missing.
   */
  var binding: ProgressHolder
  var borderColor = Color.BLACK
  /**
   * Segment inputs keyed "<ordinal>_value" and "<ordinal>_max" for first through sixth; a missing
   * key reads as 0, and showAndUpdate ignores any other key.
   */
  val values = hashMapOf<String, Long>()
  /**
   * Starts from box_show_progress, but showAndUpdate sets it to true on each call.
   */
  var mShowProgress = false

  @SuppressLint("CustomViewStyleable")
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {

    val view = LayoutInflater.from(context).inflate(R.layout.tax_split_box, this, false)
    addView(view)

    val progressBar = ViewBinder.findChildViewById(view, R.id.progressBar) as SplitProgressBar?
    val valueText = ViewBinder.findChildViewById(view, R.id.value) as TextView?

    if (progressBar != null && valueText != null) {
      binding = ProgressHolder(view as ConstraintLayout, progressBar, valueText)

      // The TypedArray must be recycled, so the finally block releases it even when a read throws.
      val ta = context.theme.obtainStyledAttributes(attrs, Styleables.BOX_LAYOUT, 0, 0)
      try {
        // box_border_color feeds both the fifth segment color and borderColor. When it is unset, the
        // fifth segment is transparent but the border is black.
        val firstColor: Int = ta.getColor(R.styleable.BoxLayout_box_first_color, Color.TRANSPARENT)
        val secondColor: Int = ta.getColor(R.styleable.BoxLayout_box_second_color, Color.TRANSPARENT)
        val thirdColor: Int = ta.getColor(R.styleable.BoxLayout_box_third_color, Color.TRANSPARENT)
        val fourthColor: Int = ta.getColor(R.styleable.BoxLayout_box_fourth_color, Color.TRANSPARENT)
        val fifthColor: Int = ta.getColor(R.styleable.BoxLayout_box_border_color, Color.TRANSPARENT)
        val sixthColor: Int = ta.getColor(R.styleable.BoxLayout_box_sixth_color, Color.TRANSPARENT)
        borderColor = ta.getColor(R.styleable.BoxLayout_box_border_color, Color.BLACK)
        mShowProgress = ta.getBoolean(R.styleable.BoxLayout_box_show_progress, false)

        binding.progressBar.setSegmentColors(firstColor, secondColor, thirdColor, fourthColor, fifthColor, sixthColor)

        applyBorderColor(borderColor)
      }
      finally {
        ta.recycle()
      }
    }
    else {

      // The message names progressBar when it is missing, otherwise value; when both are missing,
      // only progressBar is reported.
      throw NullPointerException("Missing required view with ID: " + if (progressBar == null) {
        view.resources.getResourceName(R.id.progressBar)
      }
      else {
        view.resources.getResourceName(R.id.value)
      })
    }

  }

  override fun applyBoldStyle() {
    binding.textView.setTypeface(
            binding.textView.getTypeface(), Typeface.NORMAL
    )
  }

  fun setFormattedValue(taxAmount: Long) {
    binding.textView.text = PriceFormatter.formatWithPrefix(taxAmount, false)
  }

  /** Fills each segment bar to its whole amount ("*_max"), then draws the box. */
  fun showFullSegments() {
    for (part in listOf("first", "second", "third", "fourth", "fifth", "sixth")) {
      // A missing max puts 0 here, and showAndUpdate then leaves that segment at zero width.
      putValue(values["${part}_max"] ?: 0L, "${part}_value")
    }
    showAndUpdate()
  }

  fun showAndUpdate() {
    mShowProgress = true
    binding.progressBar.visibility = GONE

    if (mShowProgress) {
      binding.progressBar.visibility = VISIBLE
      val progressBar = binding.progressBar

      val firstValue = values["first_value"]?.toFloat() ?: 0f
      val secondValue = values["second_value"]?.toFloat() ?: 0f
      val thirdValue = values["third_value"]?.toFloat() ?: 0f
      val fourthValue = values["fourth_value"]?.toFloat() ?: 0f
      val fifthValue = values["fifth_value"]?.toFloat() ?: 0f
      val sixthValue = values["sixth_value"]?.toFloat() ?: 0f
      val firstMax = values["first_max"]?.toFloat() ?: 0f
      val secondMax = values["second_max"]?.toFloat() ?: 0f
      val thirdMax = values["third_max"]?.toFloat() ?: 0f
      val fourthMax = values["fourth_max"]?.toFloat() ?: 0f
      val fifthMax = values["fifth_max"]?.toFloat() ?: 0f
      val sixthMax = values["sixth_max"]?.toFloat() ?: 0f

      // Every width is cleared first, so a segment whose max is now 0 does not keep its earlier
      // length.
      progressBar.segment1Width = 0f
      progressBar.segment2Width = 0f
      progressBar.segment3Width = 0f
      progressBar.segment4Width = 0f
      progressBar.segment5Width = 0f
      progressBar.segment6Width = 0f

      // Example: width 300, first_max 100, second_max 200 and the rest absent give totalMax 300,
      // so the slots are 100 and 200 px. With first_value 50 and second_value 200, the ratios are
      // 0.5 and 1, and the filled lengths become 50 and 200.
      val totalMax = firstMax + secondMax + thirdMax + fourthMax + fifthMax + sixthMax

      // each segment's share of the width follows its max; the filled part follows value / max
      var firstRatio = 0f
      // A max of 0 skips the segment, which keeps its width at 0 and avoids dividing by that max.
      if (firstMax.toInt() != 0) {
        firstRatio = firstValue / firstMax
        // progressBar.width is 0 before layout, so a call made then leaves every segment at 0.
        progressBar.segment1Width = progressBar.width * firstMax / totalMax
      }
      var secondRatio = 0f
      if (secondMax.toInt() != 0) {
        secondRatio = secondValue / secondMax
        progressBar.segment2Width = progressBar.width * secondMax / totalMax
      }
      var thirdRatio = 0f
      if (thirdMax.toInt() != 0) {
        thirdRatio = thirdValue / thirdMax
        progressBar.segment3Width = progressBar.width * thirdMax / totalMax
      }
      var fourthRatio = 0f
      if (fourthMax.toInt() != 0) {
        fourthRatio = fourthValue / fourthMax
        progressBar.segment4Width = progressBar.width * fourthMax / totalMax
      }
      var fifthRatio = 0f
      if (fifthMax.toInt() != 0) {
        fifthRatio = fifthValue / fifthMax
        progressBar.segment5Width = progressBar.width * fifthMax / totalMax
      }
      var sixthRatio = 0f
      if (sixthMax.toInt() != 0) {
        progressBar.segment6Width = progressBar.width * sixthMax / totalMax
        sixthRatio = sixthValue / sixthMax
      }

      // Turns the full slot width into the filled length. It must run after all six slots are
      // sized from totalMax.
      progressBar.segment1Width *= firstRatio
      progressBar.segment2Width *= secondRatio
      progressBar.segment3Width *= thirdRatio
      progressBar.segment4Width *= fourthRatio
      progressBar.segment5Width *= fifthRatio
      progressBar.segment6Width *= sixthRatio

      // lineY is set once, to half the bar's height at the first call; later calls keep it even if
      // the height changes.
      if (progressBar.lineY == null) {
        progressBar.lineY = progressBar.height / 2f
      }
      // invalidate schedules onDraw, where SplitProgressBar lays the filled lengths end to end
      // from x = 0, so the example above draws 0 to 50 and 50 to 250.
      progressBar.invalidate()
    }
  }

  /**
   * Zeroes only the six "*_value" entries; the "*_max" entries stay, so the next showAndUpdate
   * keeps the same slot widths.
   */
  fun resetValues() {
    val defaultValue = 0L
    values["first_value"] = defaultValue
    values["second_value"] = defaultValue
    values["third_value"] = defaultValue
    values["fourth_value"] = defaultValue
    values["fifth_value"] = defaultValue
    values["sixth_value"] = defaultValue
  }

  /**
   * Stores or overwrites one map entry; nothing is redrawn until showAndUpdate or showFullSegments
   * runs.
   */
  fun putValue(value: Long, key: String) {
    values[key] = value
  }

  override fun setTextColor(@ColorInt color: Int) {
    binding.textView.setTextColor(color)
  }

  override fun setValue(taxAmount: Long) {
    binding.textView.text = PriceFormatter.formatWithPrefix(taxAmount, false)
  }

}
