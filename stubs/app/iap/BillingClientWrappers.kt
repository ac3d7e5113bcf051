// Stand-ins for a library's reflective Play Billing wrappers (query by product type, old and new
// API) and the proxy handlers of their listeners; only what DispatchRunnable kinds 2 and 3 use.
// No app caller builds one.
package app.iap

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class QueryRequest(val productType: String)

interface BillingClientWrapper {
    val listenerClass: Class<*>
    val clientClass: Class<*>
    val queryMethod: Method
    val billingClient: Any?
}

interface ProductBillingClientWrapper {
    val listenerClass: Class<*>
    val clientClass: Class<*>
    val queryMethod: Method
    val billingClient: Any?
    val paramsClass: Class<*>
    val paramsBuilderClass: Class<*>
    val newBuilderMethod: Method
    val setProductTypeMethod: Method
    val buildMethod: Method
}

/** Runs the query's callback when the proxied listener is answered. */
class QueryListenerHandler(
    private val wrapper: BillingClientWrapper,
    private val request: QueryRequest,
    private val callback: Runnable
) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        if (method.name == "toString") return "QueryListenerHandler(${request.productType})"
        callback.run()
        return null
    }
}

/** Like QueryListenerHandler; [payload] holds the request and the callback (kind 1). */
class ListenerInvocationHandler(
    private val wrapper: Any,
    private val payload: Array<Any?>,
    private val kind: Int
) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        if (method.name == "toString") return "ListenerInvocationHandler($kind)"
        (payload.getOrNull(1) as? Runnable)?.run()
        return null
    }
}
