// Stand-ins for a library's login flow types (the request, the two result handlers, and the
// errors a result can raise); only what DispatchRunnable kinds 7 and 8 use. No app caller.
package app.login

import android.os.Bundle

class LoginRequest

open class LoginException(message: String?) : Exception(message)

class RequestError(val errorType: String?, private val message: String?, val errorCode: Int) {
    fun errorMessage(): String? = message
}

class ServiceException(val requestError: RequestError) : LoginException(requestError.errorMessage())

interface WebLoginHandler {
    fun applyResult(request: LoginRequest, values: Bundle?)
    fun finishLogin(request: LoginRequest, values: Bundle?, error: LoginException?)
}

interface AppLoginHandler {
    fun applyResult(request: LoginRequest, values: Bundle?)
    fun onLoginSuccess(request: LoginRequest, values: Bundle?)
    fun onLoginError(request: LoginRequest, errorType: String?, errorMessage: String?, errorCode: String?)
}
