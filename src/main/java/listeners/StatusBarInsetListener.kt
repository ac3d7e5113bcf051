/*
 * Defers reading the status-bar inset to the pre-draw callback, when the root view has window
 * insets, and reports the computed offset through a callback.
 */
package listeners

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.annotation.RequiresApi

/**
 * Waits (before each draw) until the window's status-bar inset is known, then hands the toolbar's
 * top offset (inset + [additionalOffset]) to [offsetListener] once.
 */
class StatusBarInsetListener(
    private val rootView: View,
    private val offsetListener: (Any?) -> Any?,
    private val additionalOffset: Int,
    @Suppress("UNUSED_PARAMETER") toolbar: View
) : ViewTreeObserver.OnPreDrawListener {
    @RequiresApi(Build.VERSION_CODES.R)
    override fun onPreDraw(): Boolean {
        // Until insets exist the listener stays registered and the next pre-draw tries again,
        // while returning true lets every frame draw. For example, an inset of 24 with an offset
        // of 8 passes 32.
        val insets = rootView.rootWindowInsets?.getInsets(WindowInsets.Type.statusBars()) ?: return true
        rootView.viewTreeObserver.removeOnPreDrawListener(this)
        offsetListener.invoke(insets.top + additionalOffset)
        return true
    }
}
