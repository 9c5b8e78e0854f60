package com.cynoza.login

import com.cynoza.login.viewmodel.LoginViewModel


import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind

import org.koin.core.instance.FactoryInstanceFactory as FactoryDefinition
import org.koin.core.module.Module as KoinModule
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.StringQualifier

// Registers the login view model as a factory definition in the module.
internal object LoginModuleDefinition : Function1<KoinModule, Unit> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(module: KoinModule) {
        // Kind.Factory builds a new LoginViewModel on every request instead of sharing one; the
        // null qualifier means lookup is by type alone, with no secondary types.
        val beanDefinition = BeanDefinition<LoginViewModel>(
            StringQualifier("_root_"),
            LoginViewModel::class,
            null,
            LoginViewModelFactory,
            Kind.Factory,
            emptyList()
        )
        val factory = FactoryDefinition(beanDefinition)
        module.indexPrimaryType(factory)
        Pair(module, factory)
    }
}
