/*
 * Publishes the returned LoginData, wrapped in LoginDataHolder, on errorEvent only for a success
 * with non-null data; it never touches the loading flag.
 */
package com.cynoza.login.viewmodel

import com.cynoza.data.FHResponse
import com.cynoza.data.model.LoginData
import unnamed.LoginDataHolder

class RestoreLoginFormDefaultsHandler(
    private val viewModel: LoginViewModel
) : (FHResponse<LoginData>) -> Unit {
    override fun invoke(response: FHResponse<LoginData>) {
        if (response is FHResponse.Success) {
            response.data?.let {
                viewModel.errorEvent.value = LoginDataHolder(it)
            }
        }
    }
}
