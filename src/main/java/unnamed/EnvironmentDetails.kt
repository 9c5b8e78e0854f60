/*
 * Mutable holder for a domain, user, password and HTTPS flag, with hashCode and toString written
 * out.
 */
package unnamed

data class EnvironmentDetails(
        var domain: String,
        var user: String,
        var password: String,
        var useHttps: Boolean
) {
    /**
     * Starts from useHttps, then folds in domain, user and password with factor 31, so reassigning
     * any field changes the hash.
     */
    override fun hashCode(): Int {
        var result = useHttps.hashCode()
        result = result * 31 + domain.hashCode()
        result = result * 31 + user.hashCode()
        return result * 31 + password.hashCode()
    }

    override fun toString(): String =
            "EnvironmentDetails(useHttps=$useHttps, domain=$domain, user=$user, password=$password)"
}
