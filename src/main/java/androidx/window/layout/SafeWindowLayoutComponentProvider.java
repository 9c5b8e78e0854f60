/*
 * Lazily supplies a WindowLayoutComponent through a Kotlin Lazy whose initializer is a separate
 * class, and offers reflection helpers for validity checks. The d helper runs a Function0 that
 * returns a Boolean and turns a ClassNotFoundException or NoSuchMethodException into false. The a
 * helper chains four such checks over one class loader and stops at the first one that returns
 * false.
 */
package androidx.window.layout;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.lang.reflect.Method;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class SafeWindowLayoutComponentProvider {
    public static final Lazy windowLayoutComponent = LazyKt.lazy(SafeWindowLayoutComponentProvider$windowLayoutComponent$2.INSTANCE);

    public static WindowLayoutComponent getWindowLayoutComponent() {
        return (WindowLayoutComponent) windowLayoutComponent.getValue();
    }

    /**
     * True only when the method's declared return type is exactly cls, so a subclass or superclass
     * return type gives false.
     */
    public static boolean b(Method method, Class cls) {
        return method.getReturnType().equals(cls);
    }

    public static boolean d(Function0 function0) {
        try {
            return ((Boolean) function0.invoke()).booleanValue();
        } catch (Exception e) {
            // Kotlin lambdas may throw these checked exceptions without declaring them
            if (e instanceof ClassNotFoundException || e instanceof NoSuchMethodException) {
                return false;
            }
            // Any other exception propagates unchanged, so failures other than a missing class or
            // method still reach the caller.
            throw e;
        }
    }

    public static final boolean a(ClassLoader classLoader) {
        return d(new SafeWindowLayoutComponentProvider$isWindowLayoutProviderValid$1(classLoader)) && d(new SafeWindowLayoutComponentProvider$isWindowExtensionsValid$1(classLoader)) && d(new SafeWindowLayoutComponentProvider$isWindowLayoutComponentValid$1(classLoader)) && d(new SafeWindowLayoutComponentProvider$isFoldingFeatureValid$1(classLoader));
    }
}
