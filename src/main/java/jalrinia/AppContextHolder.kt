package jalrinia

import android.content.Context
import java.lang.ref.WeakReference

/** The Application, set by AppContext.onCreate. */
object AppContextHolder {
    var contextRef: WeakReference<Context>? = null
}
