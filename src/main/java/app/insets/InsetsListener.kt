package app.insets

import android.app.Activity
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a toolbar clear of the status bar: its top padding follows the status-bar inset. A non-null
 * color is also given to the status bar of the view's activity.
 */
class InsetsListener(private val color: Int?, private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
        if (color != null) {
            (v.context as? Activity)?.window?.statusBarColor = color
        }
        return insets
    }
}
