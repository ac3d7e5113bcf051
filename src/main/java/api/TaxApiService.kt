/*
 * Declares the server's REST calls for Retrofit, each returning an RxJava Maybe of the shared
 * response envelope. A call sends nothing until its Maybe is subscribed, and callers such as
 * loadTaxData choose the threads with subscribeOn and observeOn. Path placeholders are filled from
 * @Path arguments, @Query arguments are appended to the URL, and @Body JSON objects become the
 * request body. Profile-scoped calls take the profile id, and most of them also take the financial
 * year id.
 */
package api

import com.google.gson.JsonObject
import io.reactivex.Maybe
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's API, relative to ApiClient's base URL. Every answer is the envelope
 * {"data": ..., "message": ..., "errors": {...}} (ResponseModel); failures come as HTTP errors.
 */
interface TaxApiService {
    @POST("auth/register")
    fun register(@Body body: JsonObject): Maybe<ResponseModel>

    @POST("auth/login")
    fun login(@Body body: JsonObject): Maybe<ResponseModel>

    @POST("auth/social-login")
    fun socialLogin(@Body body: JsonObject): Maybe<ResponseModel>

    @POST("auth/password/reset")
    fun requestReset(@Body body: JsonObject): Maybe<ResponseModel>

    @GET("user")
    fun getUser(): Maybe<ResponseModel>

    @PUT("user")
    fun updateUser(@Body body: JsonObject): Maybe<ResponseModel>

    @POST("user/profiles/sync")
    fun saveProfile(@Body body: JsonObject): Maybe<ResponseModel>

    @POST("profiles")
    fun createProfile(@Body body: JsonObject): Maybe<ResponseModel>

    @PUT("profiles/{profile_id}")
    fun updateProfile(@Path("profile_id") profileId: Int, @Body body: JsonObject): Maybe<ResponseModel>

    @DELETE("profiles/{profile_id}")
    fun deleteProfile(@Path("profile_id") profileId: Int): Maybe<ResponseModel>

    /**
     * For example, switchProfile(5, 3) posts to profiles/5/switch?fy_id=3 with no body.
     */
    @POST("profiles/{profile_id}/switch")
    fun switchProfile(@Path("profile_id") profileId: Int, @Query("fy_id") fyId: Int): Maybe<ResponseModel>

    @GET("config")
    fun getConfig(@Query("fy_id") fyId: Int): Maybe<ResponseModel>

    @GET("profiles/{profile_id}/tax-data")
    fun getTaxData(@Path("profile_id") profileId: Int, @Query("fy_id") fyId: Int): Maybe<ResponseModel>

    @PUT("profiles/{profile_id}/tax-data")
    fun saveTaxData(@Path("profile_id") profileId: Int, @Query("fy_id") fyId: Int, @Body body: JsonObject): Maybe<ResponseModel>

    /**
     * regime goes into the query string as given, so the split is fetched per profile, year and
     * regime.
     */
    @GET("profiles/{profile_id}/tax-split")
    fun getTaxSplit(@Path("profile_id") profileId: Int, @Query("fy_id") fyId: Int, @Query("regime") regime: String): Maybe<ResponseModel>

    @POST("contact")
    fun submitContact(@Body body: JsonObject): Maybe<ResponseModel>

    @POST("share")
    fun shareApp(@Body body: JsonObject): Maybe<ResponseModel>

    @POST("rating")
    fun sendAppRating(@Body body: JsonObject): Maybe<ResponseModel>

    /**
     * Called from the base activity's reportPurchaseEvent with its analytics JSON.
     */
    @POST("purchase-events")
    fun reportPurchaseEvent(@Body body: JsonObject): Maybe<ResponseModel>
}
