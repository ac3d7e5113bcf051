/*
 * Maps a finished call to a Result on target, with one branch per caseId. Most cases wrap a
 * Throwable in ApiErrorResponse, build log strings from its message, statusCode and details, and
 * set an error Result. Cases 3 and 18 report Result.EMPTY, 7 loads an AppConfig from the response
 * data and marks AppState.apiStatus COMPLETED, and 8 wraps the raw data. Only 7 and 8 catch
 * exceptions, turning them into ApiErrorResponse.DEFAULT.
 */
package app.api.profile

import app.callback.Callback
import androidx.lifecycle.MutableLiveData
import state.ApiStatus
import state.AppState
import api.ApiErrorResponse
import api.ResponseModel
import api.Result
import app.json.JsonMapType
import app.taxcalc.AppConfig

import com.google.gson.Gson

/**
 * caseId picks the branch and fixes what p1 must be: a ResponseModel for 3, 7, 8 and 18, and a
 * Throwable for every other value, including unlisted ones. A wrong type throws
 * ClassCastException, because the casts sit outside every try.
 */
class ResultCallback(
    val caseId: Int,
    val target: MutableLiveData<in Result>
) : Callback {
    /**
     * Always returns Unit; the outcome reaches the caller only through target.setValue.
     */
    override fun invoke(p1: Any?): Any? {
        // The error cases differ only in the log strings they build; case 0 prefixes them with
        // FYSetting and the others do not, and every one sets the same kind of error Result.
        when (caseId) {
            0 -> {
                // The ApiErrorResponse is built before logging, so message, statusCode and details
                // are read from that wrapper rather than from the Throwable itself.
                val error = ApiErrorResponse(p1 as Throwable)
                "FYSetting Error Message: ${error.message}".d()
                "FYSetting Error specialErrorCode: ${error.statusCode}".d()
                "FYSetting Error specialMessage: ${error.details}".d()
                // The new Result is given only the error; for example, a Throwable passed with
                // caseId 0 becomes target's value with error set and no data supplied here.
                target.setValue(Result().apply { this.error = error })
            }
            1 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                // Cases 1, 2, 4 to 6, 9 to 17, 19 and 20 build identical log strings and results,
                // so a change to one of them belongs in all of them.
                target.setValue(Result().apply { this.error = error })
            }
            2 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            // The message is read only for the log string; the response has no other effect, and
            // target always gets Result.EMPTY.
            3 -> {
                "Response: ${(p1 as ResponseModel).message()}".d()
                target.setValue(Result.EMPTY)
            }
            4 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            5 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            6 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            7 -> {
                // The cast and the data() call sit outside the try, so a failure there is not
                // turned into an error Result.
                val response = p1 as ResponseModel
                val gson = Gson()
                val data = response.data()
                try {
                    // Only a non-empty JsonMapType is serialized; any other data, including null
                    // or an empty map, leaves responseJson empty, and loadFromJson is still called
                    // with it.
                    val responseJson: String = if (data is JsonMapType && !data.isEmpty()) {
                        gson.toJson(data)
                    } else {
                        ""
                    }
                    "Response: $responseJson".d()
                    // The status is set to COMPLETED before loadFromJson runs, so it stays
                    // COMPLETED even when loading throws and target receives the DEFAULT error.
                    AppState.apiStatus = ApiStatus.COMPLETED
                    val config = AppConfig()
                    config.loadFromJson(responseJson)
                    // Even the empty responseJson path ends here with Result(config), unless
                    // loadFromJson throws.
                    target.setValue(Result(config))
                } catch (e: Exception) {
                    "Exception: ${e.localizedMessage}".e()
                    e.printStackTrace()
                    target.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
                }
            }
            8 -> {
                val response = p1 as ResponseModel
                try {
                    // A null data sets target to null rather than to an error; for example, a
                    // response whose data is null yields a null value, while any non-null data is
                    // wrapped as it is.
                    val data = response.data()
                    val result = if (data != null) {
                        "Response: $data".d()
                        Result(data)
                    } else {
                        null
                    }
                    target.setValue(result)
                } catch (e: Exception) {
                    "Exception: ${e.localizedMessage}".e()
                    e.printStackTrace()
                    // Reached only if data() or Result(data) throws; a null data never lands here.
                    target.setValue(Result().apply { error = ApiErrorResponse.DEFAULT })
                }
            }
            9 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            10 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            11 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            12 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            13 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            14 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            15 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            16 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            17 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            // Handled exactly like case 3: the message feeds only the log string, and target gets
            // Result.EMPTY.
            18 -> {
                "Response: ${(p1 as ResponseModel).message()}".d()
                target.setValue(Result.EMPTY)
            }
            19 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            20 -> {
                val error = ApiErrorResponse(p1 as Throwable)
                "Error Message: ${error.message}".d()
                "Error specialErrorCode: ${error.statusCode}".d()
                "Error specialMessage: ${error.details}".d()
                target.setValue(Result().apply { this.error = error })
            }
            else -> {
                // Unlisted caseId values, such as 21 or -1, skip logging and wrap p1 as a
                // Throwable directly in the error Result.
                target.setValue(Result().apply { error = ApiErrorResponse(p1 as Throwable) })
            }
        }
        return Unit
    }
}

// Only the message is built; it is not written anywhere.
private fun String.d() {}

private fun String.e() {}
