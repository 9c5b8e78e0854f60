/*
 * Describes a URL scheme by its name and default port. Two instances with equal name and port are
 * equal, even when built separately. byName returns the shared instances for the five known
 * schemes.
 */
package unnamed

public class UrlProtocol(public val name: String, public val defaultPort: Int) {

    init {
        // Rejects any upper-case character, so UrlProtocol("HTTP", 80) throws
        // IllegalArgumentException.
        name.forEach { char ->
            require(char.lowercaseChar() == char) { "All characters should be lower case" }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlProtocol) return false
        if (name != other.name) return false
        return defaultPort == other.defaultPort
    }

    override fun hashCode(): Int = name.hashCode() * 31 + defaultPort.hashCode()

    override fun toString(): String = "URLProtocol(name=$name, defaultPort=$defaultPort)"

    public companion object {
        @JvmField
        public val HTTP: UrlProtocol = UrlProtocol("http", 80)

        public val HTTPS: UrlProtocol = UrlProtocol("https", 443)

        /**
         * Keyed by scheme name, so byName["wss"] gives the protocol with port 443. Unknown names
         * give null.
         */
        public val byName: Map<String, UrlProtocol> = listOf(
            HTTP, HTTPS,
            UrlProtocol("ws", 80),
            UrlProtocol("wss", 443),
            UrlProtocol("socks", 1080)
        ).associateBy { it.name }
    }
}
