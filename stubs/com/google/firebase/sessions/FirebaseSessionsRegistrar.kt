// Stand-in for Firebase Sessions' component registrar (Firebase can't be had): its two component
// factories, under the names the callers use.
package com.google.firebase.sessions

import components.ComponentProvider

class FirebaseSessionsComponent(val provider: ComponentProvider, val kind: Int)

object FirebaseSessionsRegistrar {
    fun a(c: ComponentProvider): Any = FirebaseSessionsComponent(c, 0)
    fun b(c: ComponentProvider): Any = FirebaseSessionsComponent(c, 1)
}
