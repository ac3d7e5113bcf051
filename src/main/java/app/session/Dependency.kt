/*
 * Pairs a MutexLock with an optional UserProfile subscriber and gives the pair value equality: two
 * instances are equal only when both their mutex and their subscriber compare equal.
 */
package app.session

import profile.UserProfile
import sync.MutexLock

class Dependency(val mutex: MutexLock) {
    var subscriber: UserProfile? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Dependency) return false
        return mutex == other.mutex && subscriber == other.subscriber
    }

    /**
     * The hash includes the mutable subscriber, so it changes when subscriber is reassigned; with
     * a null subscriber it is just 31 times the mutex hash.
     */
    override fun hashCode(): Int = 31 * mutex.hashCode() + (subscriber?.hashCode() ?: 0)

    override fun toString(): String = "Dependency(mutex=$mutex, subscriber=$subscriber)"
}
