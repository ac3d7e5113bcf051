/*
 * Three states; AppState.apiStatus starts at COMPLETED.
 */
package state

/** Whether the tax details edited on the device have been sent to the server. */
enum class ApiStatus {
    NOT_SENT,
    SENT,
    COMPLETED
}
