/*
 * Result holder that carries a URL string as a CodeBase value.
 */
package unnamed

class ApiUrlHolder(val url: String) : CodeBase()
