package com.cynoza.network

import com.google.gson.Gson

import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import unnamed.CallAdapterFactory
import unnamed.DefaultCallAdapterFactory
import unnamed.ExecutorCallAdapterFactory
import unnamed.GsonConverterFactory
import unnamed.OptionalConverterFactory
import unnamed.Platform2
import unnamed.RestClient
import unnamed.ServiceInvocationHandler
import unnamed.BuiltInConverterFactory

/**
 * debug defaults to true, so release callers must pass false to turn off body logging.
 */
fun getApiService(
    baseUrl: String,
    basicAuth: String?,
    extraInterceptors: List<Interceptor> = emptyList(),
    debug: Boolean = true,
): ApiService {
    val retrofitClient = retrofitClient(
        debug = debug,
        baseUrl = baseUrl,
        basicAuth = basicAuth,
        extraInterceptors = extraInterceptors
    )
    val clazz = ApiService::class.java
    require(clazz.isInterface) { "API declarations must be interfaces." }
    // Generic service interfaces are rejected, including inherited ones.
    val deque = ArrayDeque<Class<*>>(1)
    deque.add(clazz)
    while (!deque.isEmpty()) {
        val candidate: Class<*> = deque.removeFirst()
        require(candidate.typeParameters.isEmpty()) {
            ("Type parameters are unsupported on " + candidate.name +
                    (if (candidate != clazz) " which is an interface of " + clazz.name else ""))
        }
        deque.addAll(listOf(*candidate.interfaces))
    }
    // Parses every declared method up front, so a bad annotation fails here rather than on its
    // first call. Default and static methods are skipped.
    if (retrofitClient.validateEagerly) {
        val platform = Platform2.INSTANCE
        for (method in clazz.declaredMethods) {
            if (!(platform.hasJava8Types && method.isDefault) && !Modifier.isStatic(method.modifiers)) {
                retrofitClient.loadServiceMethod(method)
            }
        }
    }
    // Every call on the returned ApiService goes through ServiceInvocationHandler.
    return Proxy.newProxyInstance(
        clazz.classLoader,
        arrayOf<Class<*>>(clazz),
        ServiceInvocationHandler(retrofitClient)
    ) as ApiService
}

private fun httpClient(
    debug: Boolean,
    basicAuth: String?,
    extraInterceptors: List<Interceptor>

): OkHttpClient {
    // Logging is added first, so it sees each request before the Authorization header and the
    // extra interceptors change it.
    val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
    val okHttpClientBuilder = OkHttpClient.Builder()
        .run {
            if (debug) {
                logging.level = HttpLoggingInterceptor.Level.BODY
                // Body-level logging would otherwise print credentials.
                logging.redactHeader("Authorization")
                addInterceptor(logging)
            } else this
        }.run {
            // basicAuth is the complete header value and is sent unchanged. When it is null, no
            // header is added. addHeader appends rather than replaces.
            if (basicAuth != null) {
                addInterceptor { chain ->
                    val modifiedRequest = chain.request().newBuilder()
                        .addHeader("Authorization", basicAuth)
                        .build()

                    chain.proceed(modifiedRequest)
                }
            } else this
        }.also {
            // These run after the basic-auth interceptor, in list order.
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
): RestClient {
    val platform = Platform2.INSTANCE
    val converterFactories: MutableList<Any> = ArrayList()
    val callAdapterFactories: MutableList<Any> = ArrayList<Any>()
    Objects.requireNonNull(baseUrl, "baseUrl == null")
    val baseUrl = baseUrl.toHttpUrl()
    Objects.requireNonNull(baseUrl, "baseUrl == null")
    val pathSegments = baseUrl.pathSegments
    require("" == pathSegments[pathSegments.size - 1]) { "baseUrl must end in /: $baseUrl" }
    Objects.requireNonNull(httpClient, "client == null")

    val gson = Gson()
    converterFactories.add(GsonConverterFactory(gson))

    callAdapterFactories.add(DefaultCallAdapterFactory(1))
    // Make a defensive copy of the adapters and add the default Call adapter.
    val callbackExecutor = platform.defaultCallbackExecutor()
    val adapterFactories: MutableList<Any> = ArrayList<Any>(callAdapterFactories)
    val executorCallAdapterFactory = ExecutorCallAdapterFactory(callbackExecutor)
    val hasJava8Types = platform.hasJava8Types
    // When Java 8 types exist, the default adapter is placed ahead of the executor adapter.
    adapterFactories.addAll(
        if (hasJava8Types) listOf<CallAdapterFactory>(DefaultCallAdapterFactory.JAVA8_INSTANCE, executorCallAdapterFactory)
        else listOf(executorCallAdapterFactory)
    )

    // Make a defensive copy of the converters.
    val converterFactoriesCopy: MutableList<Any> = ArrayList<Any>(converterFactories.size + 1 + if (hasJava8Types) 1 else 0)

    // Add the built-in converter first so it takes precedence over custom ones.
    converterFactoriesCopy.add(BuiltInConverterFactory().apply { enabled = true })
    converterFactoriesCopy.addAll(converterFactories)


    // The Optional converter goes last, after the built-in and Gson converters.
    if (hasJava8Types) {
        converterFactoriesCopy.addAll(listOf(OptionalConverterFactory.INSTANCE))
    }
    // The client gets read-only views of both factory lists.
    return RestClient(
        httpClient,
        baseUrl,
        Collections.unmodifiableList(converterFactoriesCopy),
        Collections.unmodifiableList(adapterFactories),
        callbackExecutor)
}
