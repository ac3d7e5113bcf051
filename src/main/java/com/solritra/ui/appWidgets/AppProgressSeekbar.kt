/*
 * Shows installment progress as a read-only seek bar with a label for the amount remaining or,
 * once paid, a completion message. setTotal sets the bar's maximum and must be called before
 * setProgress. total starts at 0, so without it any progress counts as complete.
 */
package com.solritra.ui.appWidgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import jalrinia.AppContextHolder
import com.solritra.R
import touch.TouchBlocker
import app.ui.util.PriceFormatter

class AppProgressSeekbar(context: Context, attrs: AttributeSet)
    : ConstraintLayout(context, attrs) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private var total: Long = 0

    lateinit var layout: View
    lateinit var seekbar: SeekBar
    private lateinit var endPointTextView: AppTextView
    private lateinit var endPointDivider: View

    init {
        layout = LayoutInflater.from(context).inflate(R.layout.layout_bubble_seekbar, this)
        seekbar = layout.findViewById(R.id.seek_bar)!!
        val valueTextView: AppTextView = layout.findViewById(R.id.seek_value)!!
        endPointTextView = layout.findViewById(R.id.progress_value)!!
        endPointDivider = layout.findViewById(R.id.seek_start)!!
        val guideline: Guideline = layout.findViewById(R.id.seek_start_guideline)!!
        val container: ConstraintLayout = layout.findViewById(R.id.container)!!

        // Together with disabling the bar below, this keeps the bar display-only.
        seekbar.setOnTouchListener(TouchBlocker(0))
        seekbar.isEnabled = false
    }

    fun setProgress(value: Long) {
        with(seekbar) {
            progress = value.toInt()
        }

        val ctx = AppContextHolder.contextRef?.get()
        // With total 1000: value 1000 shows the completion text built from 1000 and hides the
        // thumb; value 400 shows the remaining text built from 600; value 0 shows the remaining
        // text but hides the thumb.
        if (value >= total) {
            val complete = ctx?.resources?.getString(R.string.installment_status_complete) ?: ""
            endPointTextView.text = String.format(complete, PriceFormatter.formatWithPrefix(total, true))

            endPointDivider.setBackgroundResource(R.color.colorTransparent)
            // mutate gives this bar its own drawable state, so the alpha change does not reach
            // other views sharing the thumb drawable.
            seekbar.thumb.mutate().alpha = 0
        } else{
            endPointDivider.setBackgroundResource(R.color.gray_white_tran)
            if (value == 0L) {
                seekbar.thumb.mutate().alpha = 0
            } else{
                seekbar.thumb.mutate().alpha = 255
            }
            // Falls back to an empty format string when no context is held.
            val remaining = ctx?.resources?.getString(R.string.installment_remaining_amount_format) ?: ""
            endPointTextView.text = String.format(remaining, PriceFormatter.formatWithPrefix(total - value, false))
        }

    }

    fun setTotal(value: Long) {
        total = value
        seekbar.max = value.toInt()
        endPointTextView.text = String.format(value.toString())
    }
}
