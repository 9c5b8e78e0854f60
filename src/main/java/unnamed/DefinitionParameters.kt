/*
 * Holds the values passed in to create an instance.
 */
package unnamed

import kotlin.reflect.KClass

import org.koin.core.error.NoParameterFoundException

/**
 * Wrapper for instance creation parameters
 *
 */
class DefinitionParameters(val _values: List<Any?>) {

    /**
     * Get first parameter
     */
    fun getParameter(clazz: KClass<*>): Any? {
        // Only the first value is returned. An empty list throws and names the requested type,
        // while a null first value is simply returned.
        return if (_values.size > 0) _values[0]
        else throw NoParameterFoundException("Can't get injected parameter #0 from $this for type '${ClassNames.getClassName(clazz)}'")
    }

    override fun toString(): String = "DefinitionParameters${_values.toList()}"
}
