/*
 * Builds the Armada CRPC client and the two API wrappers that share it. The base URL provider
 * reads the current environment's Armada URL each time it is invoked rather than fixing it at
 * injection. The singleton client carries the health and trace interceptors.
 */
package com.stripe.core.client.dagger

import com.stripe.core.crpcclient.CrpcClient
import com.stripe.core.crpcclient.CustomCrpcInterceptor
import com.stripe.core.dagger.Armada
import com.stripe.core.dagger.ReportHealth
import com.stripe.core.dagger.ReportTraces
import com.stripe.core.environment.EnvironmentProvider
import com.stripe.proto.api.armada.ArmadaApi
import com.stripe.proto.event_channel.pub.api.ReaderEventApi
import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
object ArmadaModule {
    @Provides
    @Armada
    fun provideServiceUrlProvider(environmentProvider: EnvironmentProvider):
        CrpcClient.BaseUrlProvider = CrpcClient.BaseUrlProvider {
            environmentProvider.environment.armadaApiUrl
        }

    @Provides
    @Singleton
    @Armada
    fun provideCrpcClient(
        httpClient: OkHttpClient,
        @Armada serviceUrlProvider: CrpcClient.BaseUrlProvider,
        crpcRequestContextProvider: CrpcClient.CrpcRequestContextProvider,
        @ReportHealth reportHealthLogger: CustomCrpcInterceptor,
        @ReportTraces traceLoggingInterceptor: CustomCrpcInterceptor
    ): CrpcClient {
        // with returns its block's last value, so build() runs on what the final
        // addCustomCrpcInterceptor call returns; health is added before traces.
        return with(CrpcClient.Builder(httpClient, serviceUrlProvider, crpcRequestContextProvider)) {
            addCustomCrpcInterceptor(reportHealthLogger)
            addCustomCrpcInterceptor(traceLoggingInterceptor)
        }.build()
    }

    @Provides
    @Singleton
    fun provideArmadaApi(@Armada crpcClient: CrpcClient) = ArmadaApi(crpcClient)

    /**
     * Reusable lets Dagger cache or recreate this wrapper, but each instance wraps the same
     * singleton Armada client.
     */
    @Provides
    @Reusable
    fun provideReaderEventApi(@Armada crpcClient: CrpcClient) = ReaderEventApi(crpcClient)
}
