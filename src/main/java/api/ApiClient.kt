package api

import app.network.converter.JsonConverterFactory
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import q8.i_2
import retrofit2.Retrofit

object ApiClient{
    fun create(): TaxApiService {


        val gson = GsonBuilder()
            .create()

        val logging = HttpLoggingInterceptor()
        // BODY logs full request and response bodies, including the Authorization header added by
        // the interceptor below.
        logging.level = HttpLoggingInterceptor.Level.BODY

        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.f = true
        clientBuilder.i = true
        clientBuilder.j = true
        clientBuilder.q = ClientComponent()
        // timeouts are given in minutes
        clientBuilder.t = TimeUnit.MINUTES.toMillis(1L).toInt()
        clientBuilder.u = TimeUnit.MINUTES.toMillis(5L).toInt()
        clientBuilder.s = TimeUnit.MINUTES.toMillis(1L).toInt()
        // Logging is added before the auth interceptor, so it runs first and logs the request
        // before those headers are added.
        clientBuilder.c.add(logging)
        clientBuilder.c.add(AuthHeaderInterceptor())
        val client = clientBuilder.build()

        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.finance-app.example/v1/")
            .client(client)
            .addCallAdapterFactory(
                i_2(1)
            )
            .addConverterFactory(
                JsonConverterFactory(gson)
            )
            .build()


        return retrofit.create(TaxApiService::class.java)
    }
}
