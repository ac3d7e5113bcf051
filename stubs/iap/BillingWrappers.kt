// Stand-ins for a library's reflective Play Billing wrappers (an old and a new query API): the
// listener interface, client class, query method and client it calls, and the proxy handler for
// the listener; only what BackgroundTask modes 3 and 4 use. No app caller builds one.
package iap

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

enum class ProductType { INAPP, SUBS }

interface ParamsFactory {
    fun create(productType: ProductType, productIds: ArrayList<*>): Any?
}

interface LegacyBillingWrapper {
    val listenerClass: Class<*>
    val paramsFactory: ParamsFactory
    val clientClass: Class<*>
    val queryMethod: Method
    val client: Any?
}

interface BillingWrapper {
    val listenerClass: Class<*>
    val clientClass: Class<*>
    val queryMethod: Method
    val client: Any?
    fun buildParams(productType: ProductType, productIds: ArrayList<*>): Any?
}

/** Receives the proxied listener's calls; [payload] is the callback (kind 0) or its holder (1). */
class ListenerHandler(
    private val wrapper: Any,
    private val payload: Any,
    private val kind: Int
) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        if (method.name == "toString") return "ListenerHandler($kind)"
        val callback = when (kind) {
            0 -> payload as? Runnable
            else -> (payload as? Array<*>)?.firstOrNull() as? Runnable
        }
        callback?.run()
        return null
    }
}
