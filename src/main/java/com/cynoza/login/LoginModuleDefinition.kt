package com.cynoza.login

import com.cynoza.login.viewmodel.LoginViewModel

import kotlin.jvm.functions.Function1

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind

import unnamed.FactoryDefinition
import unnamed.KoinModule
import unnamed.Qualifiers

// Registers the login view model as a factory definition in the module.
internal object LoginModuleDefinition : Function1<KoinModule, Unit> {
    override fun invoke(module: KoinModule) {
        // Kind.Factory builds a new LoginViewModel on every request instead of sharing one; the
        // null qualifier means lookup is by type alone, with no secondary types.
        val beanDefinition = BeanDefinition(
            Qualifiers.defaultScope,
            LoginViewModel::class,
            null,
            LoginViewModelFactory,
            Kind.Factory,
            emptyList()
        )
        val factory = FactoryDefinition(beanDefinition)
        module.register(factory)
        Pair(module, factory)
    }
}
