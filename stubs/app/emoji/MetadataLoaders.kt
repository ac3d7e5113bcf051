// Stand-ins for a library's emoji metadata loaders: a loader, the font-backed one (with the lock
// and executor it loads on) and the callback that hands the result on.
package app.emoji

import app.loader.LoaderCallback
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

interface MetadataLoader {
    fun load(callback: MetadataLoadCallback)
}

abstract class FontMetadataLoader : MetadataLoader {
    val lock = Any()
    var executor: Executor? = null
}

/** Passes the load result on and then shuts the loading executor down. */
class MetadataLoadCallback(
    private val callback: LoaderCallback,
    private val executor: ThreadPoolExecutor
) {
    fun onLoaded(result: Any?) {
        try {
            callback.onLoaded(result)
        } finally {
            executor.shutdown()
        }
    }

    fun onFailed(error: Throwable?) {
        try {
            callback.onFailed(error)
        } finally {
            executor.shutdown()
        }
    }
}
