package com.cynoza.login

import unnamed.KoinModule
import unnamed.KoinScopes

internal object LoginModuleProvider : () -> KoinModule {
    /**
     * The module's contents come from LoginModuleDefinition, which registers the login view model
     * factory.
     */
    override fun invoke(): KoinModule = KoinScopes.createModule(LoginModuleDefinition)
}
