// Stand-ins for a library's transport types: the destination (by backend name) and the event.
package transport

interface UserProfile {
    val name: String
}

interface TransportEvent
