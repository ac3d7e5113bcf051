package app.api.profile

import androidx.lifecycle.B_2
import api.Response2
import api.Result

class DeleteProfileTask(
    val profileId: Int,
    val callback: B_2
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val responseGeneric = input as Response2
        // Any Response2 reports SUCCESS; its content is never inspected.
        callback.g(Result.SUCCESS)
        return Unit
    }
}
