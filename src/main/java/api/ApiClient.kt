/*
 * Builds and caches one Retrofit-backed TaxApiService. getService reads the current base address
 * and returns the cached service if it was built for that same address; otherwise it calls create
 * and stores both the new service and its address. create assembles an OkHttp client with retries,
 * redirects, timeouts, body logging and an authorization interceptor, then hands that client to
 * Retrofit with RxJava 2 call adapters and Gson conversion.
 */
package api

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient{
    /** The base URL: the system property mytax.api.url, else the app's server. */
    private val baseUrl: String
        get() = System.getProperty("mytax.api.url", "https://api.finance-app.example/v1/")

    /**
     * Paired with serviceUrl; getService is synchronized, so both fields are updated together.
     */
    private var service: TaxApiService? = null
    private var serviceUrl: String? = null

    /** The one service instance, built on first use (and again only if mytax.api.url changes). */
    @JvmStatic
    @Synchronized
    fun getService(): TaxApiService {
        val url = baseUrl
        val cached = service
        // A rebuild happens when nothing is cached or the property now gives another address, for
        // example after mytax.api.url is pointed at a different host.
        if (cached != null && url == serviceUrl) return cached
        return create(url).also { service = it; serviceUrl = url }
    }

    private fun create(url: String): TaxApiService {


        val gson = GsonBuilder()
            .create()

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY

        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.retryOnConnectionFailure(true)
        clientBuilder.followRedirects(true)
        clientBuilder.followSslRedirects(true)
        // timeouts are given in minutes
        clientBuilder.readTimeout(1L, TimeUnit.MINUTES)
        clientBuilder.writeTimeout(5L, TimeUnit.MINUTES)
        clientBuilder.connectTimeout(1L, TimeUnit.MINUTES)
        // Interceptors run in the order they are added, so the logger sees the request before
        // AuthHeaderInterceptor adds its headers.
        clientBuilder.interceptors().add(logging)
        clientBuilder.interceptors().add(AuthHeaderInterceptor())
        val client = clientBuilder.build()

        // Retrofit rejects a base URL that does not end in a slash, so a value set in
        // mytax.api.url must end with one.
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            )
            .addConverterFactory(
                GsonConverterFactory.create(gson)
            )
            .build()


        return retrofit.create(TaxApiService::class.java)
    }
}
