package com.cynoza.login

import org.koin.core.module.Module

/** The login screens' module: the login view model (LoginModuleProvider, LoginModuleDefinition). */
val loginModule: Module by lazy(LoginModuleProvider)
