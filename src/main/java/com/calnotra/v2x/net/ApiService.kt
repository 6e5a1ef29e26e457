/*
 * Declares Retrofit GET calls whose replies arrive as RxJava Observables.
 */
package com.calnotra.v2x.net

import com.calnotra.v2x.model.ApiConfig

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
    /**
     * This relative path resolves against the client's base URL.
     */
    @GET("api.json")
    fun getApiConfig(): Observable<ApiConfig>

    /**
     * The caller supplies the full URL, and data is sent as a query parameter.
     */
    @GET
    fun getNodes(@Url url: String, @Query("data") data: String): Observable<String>

    @GET
    fun getNotice(@Url url: String): Observable<String>
}
