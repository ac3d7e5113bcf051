// Stand-ins for a library's asynchronous HTTP call types (the call, its cancel state, the callback
// and the response, and the holder of the call); only what DispatchRunnable kinds 4 and 5 use.
package app.http

import java.io.IOException

interface Canceler {
    fun isCanceled(): Boolean
}

interface HttpCall {
    val canceler: Canceler
}

interface HttpResponse

interface HttpCallback {
    fun onFailure(call: HttpCall, e: Throwable)
    fun onResponse(call: HttpCall, response: HttpResponse)
}

/** Holds the call an async task runs for. */
class CallHolder(val call: Any)
