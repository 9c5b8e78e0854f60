package com.cynoza.navigation;

import org.koin.core.module.Module;

public abstract class NavigationModule {

    /**
     * The Koin module that the application loads (the Kotlin file's lazily built navigationModule).
     */
    public static final Module navigationModule = NavigationModuleKtKt.getNavigationModule();
}
