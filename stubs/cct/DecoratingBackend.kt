// Stand-in for a library's transport backend that decorates an event before it is stored.
package cct

import transport.TransportEvent

interface DecoratingBackend {
    fun decorate(event: TransportEvent): Any?
}
