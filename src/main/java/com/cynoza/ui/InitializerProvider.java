package com.cynoza.ui;

import android.content.ComponentCallbacks;

import unnamed.AppInitializer;
import unnamed.Extensions;
import unnamed.Function0;
import unnamed.Lambda;
import unnamed.Qualifier;
import unnamed.Reflection;

/**
 * Lazy factory that resolves AppInitializer from the Koin root scope. The qualifier and parameters
 * are ignored, so the unqualified binding is always returned.
 */
public final class InitializerProvider extends Lambda implements Function0 {
    public final ComponentCallbacks componentCallbacks;

    public InitializerProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
    }

    @Override
    public final Object invoke() {
        return Extensions.getKoin(this.componentCallbacks).rootScope.get(Reflection.getOrCreateKotlinClass(AppInitializer.class), null, null);
    }
}
