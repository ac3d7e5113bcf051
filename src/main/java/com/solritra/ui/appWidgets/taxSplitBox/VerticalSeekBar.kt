/*
 * Displays a SeekBar vertically. Measurement swaps width and height, drawing rotates the canvas a
 * quarter turn, and touch input maps vertical position to progress, with the top at max.
 */
package com.solritra.ui.appWidgets.taxSplitBox

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

class VerticalSeekBar : SeekBar {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        // After the -90 degree rotation, this shift by the view's height moves the track back
        // inside the view bounds.
        canvas.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Progress runs from max at the top down to zero at the bottom. For example, with
                // max 100 and height 400, a touch at y 100 gives 100 - 25 = 75.
                progress = max - (event.y * max / height).toInt()
                super.onSizeChanged(height, width, 0, 0)
            }
            else -> {}
        }
        return true
    }
}
