/*
 * Open image view that adds nothing to AppCompatImageView, so layouts and subclasses can use it by
 * this name.
 */
package com.solritra.ui.appWidgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class AppImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatImageView(context, attrs) {
}
