package app.adsettings

import java.util.concurrent.CopyOnWriteArrayList
import app.shared.FragmentManagerWrapper

/**
 * An activity owner gives type 0 and active true. A fragment-manager owner gives type 1 and active
 * false.
 */
class ListenerRegistry(var active: Boolean) {
    var callback: kotlin.jvm.internal.j_2? = null
    var type: Int=0
    var owner: Any? = null
    val listeners = CopyOnWriteArrayList<Any?>()
    constructor(owner_: BillingActivity) : this(true) {
        type = 0
        owner = owner_
    }
    constructor(owner_: FragmentManagerWrapper) : this(false) {
        type = 1
        owner = owner_
    }
}
