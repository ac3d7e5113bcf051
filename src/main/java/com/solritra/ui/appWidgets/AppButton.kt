/*
 * Provides a button whose rounded, outlined background and corner radius come from custom XML
 * attributes, and which dims to half opacity while pressed. The background is built once in init.
 * onTouchEvent only changes alpha and still passes the event to the normal button handling.
 */
package com.solritra.ui.appWidgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import com.solritra.R

class AppButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
                                            : AppCompatButton(context, attrs){
    private var cornerRadius = 0f

    init {
        try {
            // Radius defaults to 0 and both colors to transparent, so a button without these
            // attributes gets no visible fill or outline.
            val attributeArray = context.obtainStyledAttributes(attrs, R.styleable.AppButton)
            cornerRadius = attributeArray.getDimension(R.styleable.AppButton_button_cornerRadius, 0f)
            val backgroundColor = attributeArray.getColor(R.styleable.AppButton_button_background, Color.TRANSPARENT)
            val strokeColor = attributeArray.getColor(R.styleable.AppButton_button_storeColor, Color.TRANSPARENT)

            // The same color at both ends gives a solid fill from the gradient drawable.
            val colors = intArrayOf(backgroundColor, backgroundColor)

            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            gradientDrawable.setCornerRadius(cornerRadius)
            gradientDrawable.setStroke(resources.getDimensionPixelSize(R.dimen.dp_0_9), strokeColor)
            setBackgroundColor(Color.TRANSPARENT)
            background = gradientDrawable
            attributeArray.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even if reading the attributes failed; removing the state list animator drops the
        // default press elevation animation.
        this.isAllCaps = false
        this.stateListAnimator = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Dim while pressed; restore on release, cancel, hover exit or when the touch leaves the view
        if (event.action == MotionEvent.ACTION_DOWN) {
            alpha = .5f
        }
        else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_HOVER_EXIT) {
            alpha = 1f
        }
        else if (event.action == MotionEvent.ACTION_MOVE){
            // Coordinates are relative to the view; with a width of 200, x = 210 counts as outside
            // and restores full opacity, which then stays until the next press.
            if (event.x < 0 || event.y < 0 || event.x > this.measuredWidth || event.y > this.measuredHeight) {
                alpha = 1f
            }
        }
        return super.onTouchEvent(event)
    }
}
