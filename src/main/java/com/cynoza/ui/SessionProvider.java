/*
 * Supplies the MainInteractor for MainActivity's sessionLazy: invoking it looks up the root-scope
 * MainInteractor binding in the Koin instance reached through the given ComponentCallbacks, with
 * no qualifier or parameters.
 */
package com.cynoza.ui;

import android.content.ComponentCallbacks;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.MainInteractor;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;

public final class SessionProvider extends Lambda implements Function0 {
    public final ComponentCallbacks componentCallbacks;

    public SessionProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.componentCallbacks = componentCallbacks;
    }

    @Override
    public final Object invoke() {
        // Each invoke does a fresh lookup; the Lazy wrapper makes it run once per activity.
        return ComponentCallbackExtKt.getKoin(this.componentCallbacks).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MainInteractor.class), null, null);
    }
}
