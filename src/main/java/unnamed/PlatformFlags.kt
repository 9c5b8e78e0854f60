/*
 * Ktor-style runtime flags, computed once when the object is first loaded.
 */
package unnamed

import io.ktor.util.Platform

public object PlatformFlags {
    /**
     * A missing property gives false; any value other than "true" (in any case) also gives false.
     */
    public val isDevelopment: Boolean = System.getProperty("io.ktor.development")?.toBoolean() == true
    public val isBrowser: Boolean = Platform.Jvm == Platform.Browser
}
