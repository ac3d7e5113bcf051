/*
 * Composite view that inflates a line-with-label layout into itself and lets callers set the label
 * text; setText does nothing if the layout has no view with the id text.
 */
package com.solritra.ui.appWidgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.R

class LineSeparatorWithText(context: Context, attrs: AttributeSet)
    : ConstraintLayout(context, attrs) {

    private val textView:AppTextView?

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_line_separate_with_text, this).apply {
            textView = findViewById<AppTextView>(R.id.text)
        }
    }

    fun setText(str: String)
    {
        textView?.let {
            it.text = str
        }
    }
}
