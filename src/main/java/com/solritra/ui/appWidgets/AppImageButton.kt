/*
 * Image button that adds nothing to the AppCompat class, so layouts can use it by this name.
 */
package com.solritra.ui.appWidgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

class AppImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatImageButton(context, attrs) {

}
