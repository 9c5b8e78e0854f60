package com.cynoza.ui;

import android.content.ComponentCallbacks;

import unnamed.Extensions;
import unnamed.Function0;
import unnamed.Lambda;
import unnamed.MainInteractor;
import unnamed.Qualifier;
import unnamed.Reflection;

/**
 * Lazy factory that resolves MainInteractor from the Koin root scope. The qualifier and parameters
 * are ignored, so the unqualified binding is used.
 */
public final class SessionProvider extends Lambda implements Function0 {
    public final ComponentCallbacks componentCallbacks;

    public SessionProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
    }

    @Override
    public final Object invoke() {
        return Extensions.getKoin(this.componentCallbacks).rootScope.get(Reflection.getOrCreateKotlinClass(MainInteractor.class), null, null);
    }
}
