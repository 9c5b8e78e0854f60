package unnamed

/**
 * A flag as the API takes it in a request: "true" or "false".
 */
fun Boolean.toParamString(): String = toString()
