/*
 * Both mode values take the same path: the input is cast to Throwable, wrapped in an
 * ApiErrorResponse on a fresh Result and posted with setValue. yearId and profileId are held, but
 * invoke never reads them.
 */
package app.api.profile

import androidx.lifecycle.MutableLiveData
import api.ApiErrorResponse
import api.Result

/**
 * Error consumer of a profile switch: hands the live data the throwable as an ApiErrorResponse.
 */
class ProfileErrorHandler(
    val yearId: Int,
    val profileId: Int,
    val callback: MutableLiveData<in Result>,
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val throwable = input as Throwable
                callback.setValue(Result().apply { error = ApiErrorResponse(throwable) })
                return Unit
            }
            else -> {
                val throwable = input as Throwable
                callback.setValue(Result().apply { error = ApiErrorResponse(throwable) })
                return Unit
            }
        }
    }
}
