/*
 * Builds the ApiService by wrapping an OkHttp client in Retrofit with RxJava2 call adaption and
 * Gson conversion. The client gets optional body logging, an optional fixed Authorization header
 * and any caller-supplied interceptors. Interceptors run in the order they are added: logging,
 * then the auth header, then the extras. Because logging runs first, the logged request lacks the
 * header added after it.
 */
package com.cynoza.network

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

fun getApiService(
    baseUrl: String,
    basicAuth: String?,
    extraInterceptors: List<Interceptor> = emptyList(),
    debug: Boolean = true,
): ApiService {
    // The OkHttp client comes from the same flags through retrofitClient's default argument.
    val retrofitClient = retrofitClient(
        debug = debug,
        baseUrl = baseUrl,
        basicAuth = basicAuth,
        extraInterceptors = extraInterceptors
    )
    return retrofitClient.create(ApiService::class.java)
}

private fun httpClient(
    debug: Boolean,
    basicAuth: String?,
    extraInterceptors: List<Interceptor>

): OkHttpClient {
    val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
    // Reads time out after one minute and connects after two, while writes keep OkHttp's default
    // timeout.
    val okHttpClientBuilder = OkHttpClient.Builder()
        .run {
            // debug defaults to true, so full bodies are logged unless callers pass false.
            if (debug) {
                logging.level = HttpLoggingInterceptor.Level.BODY
                logging.redactHeader("Authorization")
                addInterceptor(logging)
            } else this
        }.run {
            // basicAuth is used verbatim as the header value, and addHeader appends to any
            // existing Authorization header rather than replacing it.
            if (basicAuth != null) {
                addInterceptor { chain ->
                    val modifiedRequest = chain.request().newBuilder()
                        .addHeader("Authorization", basicAuth)
                        .build()

                    chain.proceed(modifiedRequest)
                }
            } else this
        }.also {
            extraInterceptors.forEach { interceptor ->
                it.addInterceptor(interceptor)
            }
        }
        .readTimeout(1, TimeUnit.MINUTES)
        .connectTimeout(2, TimeUnit.MINUTES)

    return okHttpClientBuilder.build()
}

private fun retrofitClient(
    debug: Boolean,
    baseUrl: String,
    basicAuth: String?,
    extraInterceptors: List<Interceptor>,
    httpClient: OkHttpClient = httpClient(debug, basicAuth, extraInterceptors),
): Retrofit = Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(httpClient)
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .addConverterFactory(GsonConverterFactory.create())
    .build()
