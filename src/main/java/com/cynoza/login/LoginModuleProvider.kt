/*
 * Each call returns a new Koin module, filled by LoginModuleDefinition.
 */
package com.cynoza.login

import org.koin.core.module.Module
import org.koin.dsl.module

internal object LoginModuleProvider : () -> Module {
    override fun invoke(): Module = module(moduleDeclaration = LoginModuleDefinition)
}
