// Stand-in for a library's event store guard: runs a queued store write exclusively.
package store

import scheduling.ScheduleTask

interface EventStore {
    fun runCriticalSection(task: ScheduleTask): Any?
}
