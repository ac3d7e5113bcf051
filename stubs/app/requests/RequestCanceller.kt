// Stand-in for a library's cancellable request handle; only what ClickDispatcher kind 10 uses.
package app.requests

interface RequestCanceller {
    fun cancel()
}
