/*
 * Holds a single code string as a CodeBase subclass.
 */
package unnamed

class CodeWrapper(val code: String) : CodeBase()
