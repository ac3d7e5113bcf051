/*
 * Looks up Throwable's public addSuppressed method once, when the object is first used. It keeps
 * the method in addSuppressedMethod, or null if the runtime has none.
 */
package app.reflect

import java.lang.reflect.Method

object ThrowableCompat {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        var found: Method? = null
        for (method in methods) {
            // A match needs the name and exactly one Throwable parameter.
            if (method.name == "addSuppressed" &&
                method.parameterTypes.let { it.size == 1 && it[0] == Throwable::class.java }
            ) {
                found = method
                break
            }
        }
        addSuppressedMethod = found
        // getSuppressed is looked up but not kept
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
    }
}
