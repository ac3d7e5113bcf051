// Stand-in for Firebase Installations' component registrar (Firebase can't be had): its component
// factory, under the name the callers use.
package com.google.firebase.installations

import components.ComponentProvider

class FirebaseInstallationsComponent(val provider: ComponentProvider)

object FirebaseInstallationsRegistrar {
    fun a(c: ComponentProvider): Any = FirebaseInstallationsComponent(c)
}
