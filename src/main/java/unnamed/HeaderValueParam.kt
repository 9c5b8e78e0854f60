/*
 * Holds a header parameter's name and value, compared without regard to letter case.
 */
package unnamed

public class HeaderValueParam(
    public val name: String,
    public val value: String
) {
    public override fun equals(other: Any?): Boolean = other is HeaderValueParam &&
        other.name.equals(name, ignoreCase = true) &&
        other.value.equals(value, ignoreCase = true)

    public override fun hashCode(): Int {
        // Both parts are lower-cased before hashing, to match the case-insensitive equals.
        val hash = name.lowercase().hashCode()
        return value.lowercase().hashCode() + hash * 31 + hash
    }

    public override fun toString(): String = "HeaderValueParam(name=$name, value=$value, escapeValue=false)"
}
