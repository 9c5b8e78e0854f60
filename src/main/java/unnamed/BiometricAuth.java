package unnamed;

/**
 * The device's biometric authentication, as the login, settings and lock code receive it.
 * Declared in Java so that Kotlin callers may read isAvailable both as a call and as a property.
 */
public interface BiometricAuth {
    /** True when strong biometrics are enrolled and usable now. */
    boolean isAvailable();
}
