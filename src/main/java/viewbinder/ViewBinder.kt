/*
 * Searches each direct child's subtree in order and returns the first match. The root itself is
 * not checked, and a root that is not a ViewGroup, or no match, gives null.
 */
package viewbinder

import android.view.View
import android.view.ViewGroup

/** Finds a view among the direct children of a layout (what generated bindings use). */
object ViewBinder {
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View?, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) return view
        }
        return null
    }
}
