/*
 * A vertical bar filled in the accent color that grows from the bottom (UP) or from the top (DOWN)
 * by a percentage of the view's height. The direction comes from split_direction. setProgress
 * computes the length, and onDraw paints it as one line as wide as the view.
 */
package com.solritra.ui.appWidgets.taxSplitBox

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import jalrinia.AppContextHolder
import androidx.core.content.ContextCompat
import com.solritra.R
import enums.Direction
import styleable.Styleables
import java.util.Locale

class ProgressView : View {

  private var viewHeight: Int = 0 // Variable to store the view's height
  private val greenPaint = Paint()
  private var barLength = 0f
  private var centerX = 0f
  private var direction = Direction.UP

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

      context?.theme?.obtainStyledAttributes(attrs, Styleables.PROGRESS_VIEW, 0, 0)?.run {
        try {
          // Matched ignoring case; a missing or unknown value means UP.
          val value = getString(R.styleable.ProgressView_split_direction) ?: "up"
          direction = when {
            value.lowercase(Locale.ROOT) == "up" -> Direction.UP
            value.lowercase(Locale.ROOT) == "down" -> Direction.DOWN
            else -> Direction.UP
          }
        } finally {
          recycle()
        }
      }

    greenPaint.isAntiAlias = true

    // The color comes through the context held by AppContextHolder, not this view's own context.
    val restoredContext = AppContextHolder.contextRef?.get()
    val accentColor = restoredContext?.let { ctx -> ContextCompat.getColor(ctx, R.color.colorAccent) }

    greenPaint.color = accentColor!!
    greenPaint.style = Paint.Style.FILL
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (direction == Direction.DOWN) {
      canvas.drawLine(centerX, 0f, centerX, barLength, greenPaint)
    } else if (direction == Direction.UP) {
      canvas.drawLine(centerX, getHeight().toFloat(), centerX, getHeight() - barLength, greenPaint)
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    viewHeight = h
  }

  /**
   * Progress is a percentage: with viewHeight 200, a progress of 25 gives a 50 px bar. viewHeight
   * is set only in onSizeChanged, so a call before the first size change yields 0.
   */
  fun setProgress(progress: Float) {
    centerX = width / 2f // Calculate the center x-coordinate
    greenPaint.strokeWidth = width.toFloat()
    barLength = (viewHeight * progress) / 100
    invalidate()
  }

}
