/*
 * Holds a type/subtype pair with parameters and passes "type/subtype" to the base class as the
 * value. equals ignores case for type and subtype but compares the parameter lists exactly.
 * matches tests this instance against a pattern that may use "*" wildcards. withCharset returns
 * this instance or a copy with a charset parameter appended.
 */
package unnamed

/** A content type such as "text/plain" or "text/html; charset=UTF-8". */
class MediaType2(
  public val type: String,
  public val subtype: String,
  value: String,
  parameters: List<HeaderValueParam>
) : ParameterizedValue(value, parameters) {
  /**
   * Delegates to the three-argument constructor, which takes the subtype last, with no parameters.
   */
  public constructor(type: String, subtype: String) : this(type, emptyList(), subtype)

  public constructor(
    contentType: String,
    parameters: List<HeaderValueParam>,
    contentSubtype: String
  ) : this(
      value = contentType + '/' + contentSubtype,
      type = contentType,
      subtype = contentSubtype,
      parameters = parameters
    )

  /**
   * Parameter lists are compared with ==, so their order matters even though case in type and
   * subtype does not.
   */
  override fun equals(other: Any?): Boolean = other is MediaType2 && other.type.equals(
      other = type,
      ignoreCase = true
    ) && other.subtype.equals(other = subtype, ignoreCase = true) && (other.parameters ==
      parameters)

  /**
   * Lowercasing keeps the hash consistent with the case-insensitive equals.
   */
  override fun hashCode(): Int {
    var result = type.lowercase().hashCode()
    result += 31 * result + subtype.lowercase().hashCode()
    result += 31 * parameters.hashCode()
    return result
  }

  /**
   * other is the pattern. A "*" type or subtype in it accepts anything.
   */
  public fun matches(other: MediaType2): Boolean {
    if (other.type != "*" && !other.type.equals(other = type, ignoreCase = true)) return false
    if (other.subtype != "*" && !other.subtype.equals(other = subtype, ignoreCase = true)) return false
    val otherParameters = other.parameters
    val it = otherParameters.iterator()
    while (it.hasNext()) {
      val parameter = it.next()
      // A parameter named "*" with value "*" accepts anything. Otherwise one of our parameters,
      // under any name, must have that value, ignoring case.
      if (parameter.name == "*") {
        if (parameter.value == "*") continue
        // Go on only if one of our parameters has this value.
        val matchingValue = { p: HeaderValueParam ->
          p.value.equals(other = parameter.value, ignoreCase = true)
        }
        if (!parameters.any(predicate = matchingValue)) return false
      } else {
        val value = parameterValue(name = parameter.name)
        if (parameter.value == "*") {
          if (value != null) continue
          return false
        }

        if (!parameter.value.equals(other = value, ignoreCase = true)) return false
      }
    }
    return true
  }

  public fun withCharset(charset: String): MediaType2 {
    // Sizes 0 and 1 are handled without scanning the list.
    val hasCharset = when (parameters.size) {
      0 -> false
      1 -> parameters[0].let {
        it.name.equals(other = "charset", ignoreCase = true) &&
          it.value.equals(other = charset, ignoreCase = true)
      }
      else -> parameters.any {
        it.name.equals(other = "charset", ignoreCase = true) &&
          it.value.equals(other = charset, ignoreCase = true)
      }
    }
    // The same instance is returned only when a charset parameter already has this value. A
    // charset with a different value is kept, and the new one is appended, so text/plain with
    // charset=ascii given "UTF-8" ends up with two charset parameters.
    if (hasCharset) return this
    return MediaType2(
      type = type,
      subtype = subtype,
      value = value,
      parameters = parameters + HeaderValueParam("charset", charset)
    )
  }

  public companion object {
    
    /**
     * Used as the argument to matches, ANY accepts every media type, because its type and subtype
     * are "*" and it has no parameters to check.
     */
    public val ANY: MediaType2 = MediaType2(type = "*", subtype = "*")
  }
}
