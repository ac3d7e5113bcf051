/*
 * A horizontal bar of up to six colored line segments drawn end to end along one row at lineY.
 * setSegmentColors supplies the colors and stroke width. The owning layout writes segment1Width
 * through segment6Width and lineY, then invalidates, and onDraw turns the widths into running x
 * positions.
 */
package com.solritra.ui.appWidgets.taxSplitBox

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import jalrinia.AppContextHolder
import com.solritra.R

class SplitProgressBar : View {

  private val paint1 = Paint()
  private val paint2 = Paint()
  private val paint3 = Paint()
  private val paint4 = Paint()
  private val paint5 = Paint()
  private val paint6 = Paint()
  var segment1Width: Float = 0f
  var segment2Width: Float = 0f
  var segment3Width: Float = 0f
  var segment4Width: Float = 0f
  var segment5Width: Float = 0f
  var segment6Width: Float = 0f
  /**
   * While this is null, onDraw draws nothing; whoever sizes the segments must set it.
   */
  var lineY: Float? = null

  @SuppressLint("CustomViewStyleable")
  constructor(context: Context, attrs: AttributeSet?) :super(context,attrs,0)


  fun setSegmentColors(
          @ColorInt color1: Int,
          @ColorInt color2: Int,
          @ColorInt color3: Int,
          @ColorInt color4: Int,
          @ColorInt color5: Int,
          @ColorInt color6: Int,
  ) {

    // All six lines use the same stroke thickness, taken from the one_point_five dimension through
    // AppContextHolder.
    paint1.strokeWidth = AppContextHolder.getDimension(R.dimen.one_point_five)
    paint2.strokeWidth = AppContextHolder.getDimension(R.dimen.one_point_five)
    paint3.strokeWidth = AppContextHolder.getDimension(R.dimen.one_point_five)
    paint4.strokeWidth = AppContextHolder.getDimension(R.dimen.one_point_five)
    paint5.strokeWidth = AppContextHolder.getDimension(R.dimen.one_point_five)
    paint6.strokeWidth = AppContextHolder.getDimension(R.dimen.one_point_five)

    paint1.color = color1
    paint2.color = color2
    paint3.color = color3
    paint4.color = color4
    paint5.color = color5
    paint6.color = color6

    // Clips drawing to the view's outline, which comes from its background unless an outline
    // provider says otherwise.
    clipToOutline = true
  }


  override fun onDraw(canvas: Canvas) {

    lineY?.let {

      // Each x is the sum of the widths before it, so segments start at 0 and abut. Widths 50,
      // 200, 0, 0, 0, 0 give x1 = 50 and x2 to x6 = 250, so the last four lines have zero length.
      val x1 = segment1Width
      val x2 = x1 + segment2Width
      val x3 = x2 + segment3Width
      val x4 = x3 + segment4Width
      val x5 = x4 + segment5Width
      val x6 = x5 + segment6Width

      canvas.drawLine(0f, it, x1, it, paint1)
      canvas.drawLine(x1, it, x2, it, paint2)
      canvas.drawLine(x2, it, x3, it, paint3)
      canvas.drawLine(x3, it, x4, it, paint4)
      canvas.drawLine(x4, it, x5, it, paint5)
      canvas.drawLine(x5, it, x6, it, paint6)
    }
  }

}
