package app.api.profile

import androidx.lifecycle.MutableLiveData
import api.ResponseModel
import api.Result

class DeleteProfileTask(
    val profileId: Int,
    val callback: MutableLiveData<in Result>
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        val response = input as ResponseModel
        // Any ResponseModel reports SUCCESS; its content is never inspected.
        callback.value = Result.EMPTY
        return Unit
    }
}
