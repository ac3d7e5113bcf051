/*
 * Edit field that drops focus when Back is pressed with the keyboard up, and can optionally pin
 * the cursor to the end of the text.
 */
package com.solritra.ui.appWidgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class AppEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // onKeyPreIme sees the key before the keyboard handles it; this runs for both the press
        // and the release event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // With the default of true nothing is changed; once set to false, tapping at position 1 in
        // "abc" moves the cursor back to 3.
        if (allowCursorPositionChange) return
        // Keep the cursor at the end of the text
        val text = text
        if (text != null && text.isNotEmpty()) {
            setSelection(text.length)
        }
    }

    private var allowCursorPositionChange = true

    fun setShouldAllowCursorPositionChange(allow: Boolean) {
        allowCursorPositionChange = allow
    }

    override fun setSelection(index: Int) {
        super.setSelection(index)
    }
}
