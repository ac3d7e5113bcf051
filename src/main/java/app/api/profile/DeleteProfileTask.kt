package app.api.profile

import androidx.lifecycle.MutableLiveData
import api.Response2
import api.Result

class DeleteProfileTask(
    val profileId: Int,
    val callback: MutableLiveData<in Result>
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val response = input as Response2
        // Any Response2 reports SUCCESS; its content is never inspected.
        callback.value = Result.EMPTY
        return Unit
    }
}
