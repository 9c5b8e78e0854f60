/*
 * Hand-builds a Koin factory definition for LoginViewModel and adds it to the given module. The
 * definition ties the "_root_" qualifier to LoginViewModelFactory, and a FactoryInstanceFactory
 * wraps it, so each request builds a fresh view model.
 */
package com.cynoza.login

import com.cynoza.login.viewmodel.LoginViewModel


import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind

import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.StringQualifier

// Registers the login view model as a factory definition in the module.
internal object LoginModuleDefinition : Function1<Module, Unit> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(module: Module) {
        val beanDefinition = BeanDefinition<LoginViewModel>(
            StringQualifier("_root_"),
            LoginViewModel::class,
            null,
            LoginViewModelFactory,
            Kind.Factory,
            emptyList()
        )
        val factory = FactoryInstanceFactory(beanDefinition)
        // Indexing under the primary type lets lookups by LoginViewModel's class find this
        // factory.
        module.indexPrimaryType(factory)
        Pair(module, factory)
    }
}
