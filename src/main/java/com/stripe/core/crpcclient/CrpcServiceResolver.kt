/*
 * Resolves a service for a given remote by asking the strategy for its URL, giving the client
 * builder that URL as its base, building a client and passing that client to the service provider.
 */
package com.stripe.core.crpcclient

/**
 * A service resolver for crpc service builders.
 */
class CrpcServiceResolver<ServiceType>(
    private val crpcClientBuilder: CrpcClient.Builder,
    private val resolutionStrategy: CrpcServiceResolver.ResolutionStrategy,
    private val serviceProvider: (CrpcClient) -> ServiceType
) {

    interface ResolutionStrategy {
        fun resolve(remote: Any): String
    }

    fun resolve(remote: Any): ServiceType {
        val url = resolutionStrategy.resolve(remote)
        return serviceProvider(crpcClientBuilder.baseUrlProvider { url }.build())
    }
}
