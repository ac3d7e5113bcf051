// Stand-in for a library's scheduling callback: told of the outcome (null on success).
package callback

interface ScheduleCallback {
    fun onComplete(error: Exception?)
}
