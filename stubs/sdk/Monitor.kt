// Stand-in for a library's holder of the application context.
package sdk

import android.content.Context
import jalrinia.AppContextHolder

object Monitor {
    fun context(): Context = AppContextHolder.contextRef?.get()
        ?: throw IllegalStateException("no application context")
}
