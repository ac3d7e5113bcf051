/*
 * Adds an authorization header and client headers to each outgoing request before passing it down
 * the OkHttp chain. The values come from stored preferences, analytics data and app state, and a
 * millisecond timestamp goes in the Counter header.
 */
package api

import app.ui.util.AnalyticsDataHolder
import java.util.Date
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import services.AppServices
import state.AppState

class AuthHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headerBuilder: Request.Builder = request.newBuilder()
        val token: String? = AppServices.preferences
            ?.getString("TOKEN", "")

        // The token is null only when preferences is null; if no token is stored, the empty
        // default still produces an Authorization header.
        if (token != null) headerBuilder.addHeader("Authorization", "Bearer $token")

        headerBuilder.addHeader("X-App-Version", AnalyticsDataHolder.analyticsData.get("app_version").asString)
        headerBuilder.addHeader("X-OS-Type", "Android")
        headerBuilder.addHeader("Counter", Date().time.toString())
        headerBuilder.addHeader("X-App-Auth-Type", AppState.authType)
        return chain.proceed(headerBuilder.build())
    }
}
