/*
 * Supplies the AppInitializer for MainActivity's lazy field: invoking it asks Koin, reached
 * through the given ComponentCallbacks, for the root-scope AppInitializer binding with no
 * qualifier or parameters.
 */
package com.cynoza.ui;

import android.content.ComponentCallbacks;

import unnamed.AppInitializer;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;

public final class InitializerProvider extends Lambda implements Function0 {
    public final ComponentCallbacks componentCallbacks;

    public InitializerProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
    }

    @Override
    public final Object invoke() {
        // The lookup runs only when invoked, so through the Lazy wrapper it happens on the first
        // getValue, not at construction.
        return ComponentCallbackExtKt.getKoin(this.componentCallbacks).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(AppInitializer.class), null, null);
    }
}
