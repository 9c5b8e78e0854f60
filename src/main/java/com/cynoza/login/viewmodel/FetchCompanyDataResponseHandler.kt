/*
 * Handles the company lookup response by first clearing loading. On success it stores the company
 * and its shortname on the view model, then publishes a CompanyLoadedState carrying the data, the
 * SSO flags and the remote login setting. If data or company is missing, it publishes an
 * EmptyLoginState. An error response goes to postResponseError.
 */
package com.cynoza.login.viewmodel

import com.cynoza.data.FHResponse
import com.cynoza.data.model.LoginData
import unnamed.CompanyLoadedState
import unnamed.EmptyLoginState

class FetchCompanyDataResponseHandler(
    private val viewModel: LoginViewModel,
    private val shortname: String
) : (FHResponse<LoginData>) -> Unit {
    override fun invoke(response: FHResponse<LoginData>) {
        viewModel.loading.value = false
        when (response) {
            is FHResponse.Success -> {
                val event = response.data?.let { data ->
                    data.company?.let { company ->
                        viewModel.company = company
                        viewModel.shortname = company.shortname

                        val ssoSetting = company.ssoSettings
                        val providerSupported = ssoSetting?.providerSupported ?: false
                        // Elvis binds tighter than &&, so SSO is required only when the provider
                        // is supported: ssoRequired true with providerSupported false gives false,
                        // and null ssoSettings gives false for both.
                        val ssoRequired = providerSupported && ssoSetting?.ssoRequired ?: false

                        // Both arguments are the constructor's shortname, not company.shortname.
                        viewModel.analytics.setUserShortnames(shortname, shortname)
                        CompanyLoadedState(
                            data,
                            providerSupported,
                            ssoRequired,
                            viewModel.remoteConfig.loginSetting()
                        )
                    }
                }
                // A null data or null company leaves event null, so EmptyLoginState is published
                // instead.
                viewModel.errorEvent.value = event ?: EmptyLoginState()
            }
            is FHResponse.Error -> viewModel.postResponseError(response)
            else -> {}
        }
    }
}
