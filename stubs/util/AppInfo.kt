// Stand-in for a library's app-info helper: the app's label.
package util

import android.content.Context

object AppInfo {
    fun nameOf(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
