/*
 * Turns a failed network call into a flat error record with a message, two codes and optional
 * details. The throwable constructor branches on the exception type. For an HTTP error it copies
 * the response code into both codes, keeps the raw error body as the message, and parses that body
 * as ResponseModel to collect its error strings into details. Host, timeout, connection and SSL
 * failures each get fixed codes and a prefixed message, and anything else gets another fixed pair.
 */
package api

import com.google.gson.Gson
import com.google.gson.JsonArray
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import logging.AppLog
import retrofit2.HttpException

class ApiErrorResponse {
    var message: String? = null

    var errorCode: Int? = null

    var statusCode: Int? = null

    var details: String? = null

    constructor()

    constructor(throwable: Throwable) {
        throwable.printStackTrace()
        // Every branch below overwrites this; only the last branch can leave message null, when
        // localizedMessage is null.
        message = ""

        if (throwable is HttpException) {
            errorCode = throwable.code()
            statusCode = throwable.code()
            // An OkHttp body can be read only once, so the text is kept here and reused for both
            // the message and the parse.
            val errorBody = throwable.response()?.errorBody()?.string()
            message = errorBody ?: "HttpException no Error body"

            // The builder collects the strings. The try expression yields the joined text or null,
            // and the trailing let assigns it, so details stays null when parsing fails or finds
            // no strings.
            StringBuilder().apply {
                AppLog.info("DEBUG", "errorBody ${errorBody ?: ""}")
                val gson = Gson()
                try {
                    gson.fromJson(errorBody ?: "", ResponseModel::class.java)
                    ?.let { response ->
                        response.errors?.let { errors ->
                            val jsonObject = gson.toJsonTree(errors).asJsonObject
                            val jsonElements = jsonObject.entrySet()
                            // Only entries whose value is an array add text, and the strings are
                            // joined with no separator: errors {"email":["bad","taken"]} gives
                            // details "badtaken".
                            for (map in jsonElements) {
                                val messages = map.value
                                if (messages is JsonArray) {
                                    for (i in 0 until messages.size()) {
                                        // An element that is not a primitive makes asString throw,
                                        // and the catch then leaves details null.
                                        append(messages.get(i).asString)
                                    }
                                }
                            }
                        }
                    }

                    if (isNotEmpty()) toString() else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }?.let { details = it }
            }
        } else if (throwable is UnknownHostException) {
            // The transport failures share one errorCode and differ only in statusCode and the
            // message prefix.
            errorCode = 15001
            message = "UnknownHostException ${throwable.localizedMessage ?: "No message"}"
            statusCode = 1666
            details = null
        } else if (throwable is SocketTimeoutException) {
            errorCode = 15001
            message = "SocketTimeoutException ${throwable.localizedMessage ?: "No message"}"
            statusCode = 2666
            details = null
        } else if (throwable is ConnectException) {
            errorCode = 15001
            message = "ConnectException ${throwable.localizedMessage ?: "No message"}"
            statusCode = 3666
            details = null

        } else if (throwable is SSLException) {
            errorCode = 15001
            message = "SSLException ${throwable.localizedMessage ?: "No message"}"
            statusCode = 4666
            details = null
        } else {
            errorCode = 15002
            message = throwable.localizedMessage
            statusCode = 5666
            details = null
        }
    }



    companion object {
        /**
         * This is a ready-made error for callers that have no throwable; message, statusCode and
         * details stay null.
         */
        @JvmField
        val DEFAULT = ApiErrorResponse().apply {
            errorCode = 15002
        }
    }
}
