package app.api.profile

import androidx.lifecycle.B_2
import api.ApiErrorResponse
import api.Result

/**
 * Consolidated class for ProfileErrorHandler lambdas.
 */
class ProfileErrorHandler(
    val profileId: Int,
    val profileType: Int,
    val callback: B_2,
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        // Both modes act the same and wrap the throwable in ApiErrorResponse. Input that is not a
        // Throwable throws ClassCastException.
        when (mode) {
            0 -> {
                val throwable = input as Throwable
                callback.g(Result().apply { error = ApiErrorResponse(throwable) })
                return Unit
            }
            else -> {
                val throwable = input as Throwable
                callback.g(Result().apply { error = ApiErrorResponse(throwable) })
                return Unit
            }
        }
    }
}
