/*
 * Lets the injection graph obtain a TerminalListenerProxy from a TerminalModule. get() and the
 * static provideTerminalListenerProxy both call the module directly, and the module decides
 * whether a new proxy is made each time.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.TerminalListenerProxy;

import java.util.Objects;

import unnamed.in2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TerminalModule_ProvideTerminalListenerProxyFactory implements in2 {
    private final TerminalModule module;

    public TerminalModule_ProvideTerminalListenerProxyFactory(TerminalModule module) {
        this.module = module;
    }

    @Override
    public TerminalListenerProxy get() {
        return provideTerminalListenerProxy(module);
    }

    public static TerminalModule_ProvideTerminalListenerProxyFactory create(TerminalModule module) {
        return new TerminalModule_ProvideTerminalListenerProxyFactory(module);
    }

    public static TerminalListenerProxy provideTerminalListenerProxy(TerminalModule instance) {
        // A null proxy from the module becomes a NullPointerException with this message.
        return Objects.requireNonNull(instance.provideTerminalListenerProxy(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
