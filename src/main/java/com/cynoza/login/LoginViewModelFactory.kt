package com.cynoza.login

import com.cynoza.data.EnvironmentManager
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.login.LoginRepository
import com.cynoza.data.user.UserRepository
import com.cynoza.login.viewmodel.LoginViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import unnamed.AnalyticsTracker
import unnamed.AnalyticsTracker2
import unnamed.BiometricAuth
import unnamed.DefinitionParameters

// Builds the login view model from dependencies resolved in the Koin scope.
internal object LoginViewModelFactory : Function2<Scope, DefinitionParameters, LoginViewModel> {
    /**
     * The definition parameters are ignored, so every LoginViewModel gets the same dependencies
     * whatever the caller passes.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoginViewModel {
        // Arguments are positional, so their order must match the LoginViewModel constructor; each
        // is looked up by its own class, which keeps the two analytics trackers apart.
        return LoginViewModel(
            scope.b(null, null, LoginRepository::class),
            scope.b(null, null, UserRepository::class),
            scope.b(null, null, AnalyticsTracker::class),
            scope.b(null, null, EnvironmentManager::class),
            scope.b(null, null, AnalyticsTracker2::class),
            scope.b(null, null, BiometryConfigRepository::class),
            scope.b(null, null, BiometricAuth::class)
        )
    }
}
