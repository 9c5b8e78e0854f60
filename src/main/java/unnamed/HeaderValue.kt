/*
 * Holds one header value and its parameters; quality comes from a "q" parameter within 0.0..1.0,
 * otherwise 1.0.
 */
package unnamed

data class HeaderValue(val value: String, val params: List<HeaderValueParam>) {
    val quality = params.find { it.name == "q" }?.value?.toDoubleOrNull()?.takeIf { it in 0.0..1.0 } ?: 1.0
}
