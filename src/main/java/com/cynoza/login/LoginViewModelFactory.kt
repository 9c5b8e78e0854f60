package com.cynoza.login

import com.cynoza.data.EnvironmentManager
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.login.LoginRepository
import com.cynoza.data.user.UserRepository
import com.cynoza.login.viewmodel.LoginViewModel


import org.koin.core.scope.Scope

import unnamed.AnalyticsTracker2
import unnamed.BiometricAuth
import org.koin.core.parameter.ParametersHolder
import unnamed.RemoteConfigClient

// Builds the login view model from dependencies resolved in the Koin scope.
internal object LoginViewModelFactory : Function2<Scope, ParametersHolder, LoginViewModel> {
    /**
     * The definition parameters are ignored, so every LoginViewModel gets the same dependencies
     * whatever the caller passes.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginViewModel {
        // Arguments are positional, so their order must match the LoginViewModel constructor; each
        // is looked up by its own class.
        return LoginViewModel(
            scope.get(LoginRepository::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(AnalyticsTracker2::class, null, null),
            scope.get(EnvironmentManager::class, null, null),
            scope.get(BiometricAuth::class, null, null),
            scope.get(BiometryConfigRepository::class, null, null),
            scope.get(RemoteConfigClient::class, null, null)
        )
    }
}
