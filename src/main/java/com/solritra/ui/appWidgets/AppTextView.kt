package com.solritra.ui.appWidgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class AppTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
                                    : AppCompatTextView(context, attrs) {

    /**
     * Returning true tells the framework that the alpha is handled here; final keeps subclasses
     * from changing that.
     */
    final override fun onSetAlpha(alpha: Int): Boolean {
        // Apply the alpha to the text, hint and link colors instead of the whole view.

        setTextColor(textColors.withAlpha(alpha))
        setHintTextColor(hintTextColors.withAlpha(alpha))
        setLinkTextColor(linkTextColors.withAlpha(alpha))
        return true
    }
}
