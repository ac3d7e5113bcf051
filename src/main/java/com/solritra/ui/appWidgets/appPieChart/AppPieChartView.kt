/*
 * Draws a ring chart of one value against a total, as two colored slices around a white center
 * disk. The static updateChart sets the paints and sweep angles on a given view, marks it as
 * holding data and requests a redraw. onDraw then paints the slices. Before any draw with data,
 * onSizeChanged must have created the bounding rectangle the arcs use, and updateChart must have
 * created the slice paints.
 */
package com.solritra.ui.appWidgets.appPieChart

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import jalrinia.AppContextHolder
import com.solritra.R

class AppPieChartView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Created in onSizeChanged to cover the whole view; every arc is drawn inside it.
     */
    private lateinit var rectF: RectF
    private lateinit var greenPaint: Paint
    private lateinit var redPaint: Paint
    private var innerPaint: Paint = Paint().apply { isAntiAlias = true; color = Color.WHITE; style = Paint.Style.FILL }

    /**
     * Angles in degrees; every branch of updateChart that sets them keeps their sum at 360.
     */
    private var greenSweep = 0
    private var redSweep = 0
    private var width: Int = 0
    private var height: Int = 0
    private var hasData = false

    companion object {
        // Colors fall back to plain green/red when no application context is available.
        @JvmStatic
        fun updateChart(view: AppPieChartView, value: Int, total: Int, greenColor: Int =
            AppContextHolder.contextRef?.get()?.let {
            ContextCompat.getColor(it, R.color.green) } ?: Color.GREEN, redColor: Int =
            AppContextHolder.contextRef?.get()?.let {
                ContextCompat.getColor(it, R.color.red) } ?: Color.RED) {

            val bgStartColor = AppContextHolder.contextRef?.get()?.let {
                ContextCompat.getColor(it, R.color.bg_start) } ?: Color.RED
            val bgEndColor = AppContextHolder.contextRef?.get()?.let {
                ContextCompat.getColor(it, R.color.bg_end) } ?: Color.GREEN

            view.greenPaint = Paint().apply {
                isAntiAlias = true
            }
            view.greenPaint.color =  greenColor
            view.greenPaint.style = Paint.Style.FILL
            view.redPaint = Paint().apply {
                isAntiAlias = true
            }
            view.redPaint.color = redColor
            view.redPaint.style = Paint.Style.FILL
            view.innerPaint = Paint().apply {
                isAntiAlias = true
            }
            view.innerPaint.color = Color.WHITE
            view.innerPaint.style = Paint.Style.FILL
            // Cases are tried in order: no total, then value at or above total (all green), then a
            // value of zero (all red), then a split.
            when {
                // This returns before invalidate, so the view is not redrawn here; the chart shows
                // no slices only at its next redraw.
                total == 0 -> {
                    view.hasData = false
                    return
                }
                total - value <= 0 -> {
                    view.greenSweep = 360
                    view.redSweep = 0
                    view.greenPaint = Paint().apply {
                        isAntiAlias = true
                    }
                    view.greenPaint.color = greenColor
                    view.greenPaint.style = Paint.Style.FILL
                }
                total - value == total -> {
                    view.greenSweep = 0
                    view.redSweep = 360
                    view.redPaint = Paint().apply {
                        isAntiAlias = true
                    }
                    view.redPaint.color = redColor
                    view.redPaint.style = Paint.Style.FILL
                }
                total - value > 0 -> {
                    // The green angle is truncated to whole degrees and red takes the remainder;
                    // for example, 1 of 3 gives 120 and 240.
                    view.greenSweep = ((value.toFloat()/total) * 360).toInt()
                    view.redSweep = 360 - view.greenSweep
                    view.greenPaint = Paint().apply {
                        isAntiAlias = true
                    }
                    view.redPaint = Paint().apply {
                        isAntiAlias = true
                    }
                    // Only the larger share keeps its own color, while the smaller slice uses a
                    // background color; on a tie, green keeps its color.
                    if ((total - value) > value) {
                        view.redPaint.color =  redColor
                        view.greenPaint.color = bgEndColor
                    } else {
                        view.redPaint.color =  bgStartColor
                        view.greenPaint.color = greenColor
                    }
                    view.greenPaint.style = Paint.Style.FILL
                    view.redPaint.style = Paint.Style.FILL
                }
            }
            view.hasData = true
            view.invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hasData) {
            // A full share is painted as a single 360-degree arc in its color.
            if (greenSweep == 360) {
                canvas.drawArc(rectF, 0f, 360f, true, greenPaint)
            } else if (redSweep == 360) {
                canvas.drawArc(rectF, 0f, 360f, true, redPaint)
            } else {
                // Slices start at 0 degrees, the three o'clock position, and run clockwise, green
                // first and then red.
                canvas.drawArc(rectF, 0f, greenSweep.toFloat(), true, greenPaint)
                canvas.drawArc(rectF, greenSweep.toFloat(), redSweep.toFloat(), true, redPaint)
            }
        }
        // This disk is drawn even without data; with radius width / 4 it covers the center and
        // turns the pie into a ring.
        canvas.drawCircle(this.width / 2F, this.height / 2F, (this.width / 4).toFloat(), innerPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions get the larger of the two raw measure specs, so the view is measured as
        // a square.
        if (widthMeasureSpec < heightMeasureSpec) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        } else super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(w, h, oldWidth, oldHeight)
        this.width = w
        this.height = h
        rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
    }
}
