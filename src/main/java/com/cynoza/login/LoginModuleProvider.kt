package com.cynoza.login

import org.koin.core.module.Module as KoinModule
import org.koin.dsl.module

internal object LoginModuleProvider : () -> KoinModule {
    /**
     * The module's contents come from LoginModuleDefinition, which registers the login view model
     * factory.
     */
    override fun invoke(): KoinModule = module(moduleDeclaration = LoginModuleDefinition)
}
