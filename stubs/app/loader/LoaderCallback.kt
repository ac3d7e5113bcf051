// Stand-in for a library's metadata load callback.
package app.loader

interface LoaderCallback {
    fun onLoaded(result: Any?)
    fun onFailed(error: Throwable?)
}
