/*
 * Builds the HTTPS address of a reader from its IP address and base URL; any object that is not a
 * Reader resolves to an empty string.
 */
package com.stripe.stripeterminal.crpc

import com.stripe.core.crpcclient.CrpcServiceResolver
import com.stripe.stripeterminal.external.models.Reader

internal object LocalIpReaderResolutionStrategy : CrpcServiceResolver.ResolutionStrategy {
    override fun resolve(remote: Any): String {
        return when (remote) {
            is Reader ->
                "https://${remote.ipReader?.ipAddress?.replace('.', '-')}." +
                    "${remote.ipReader?.baseUrl}:4443"
            else -> ""
        }
    }
}
