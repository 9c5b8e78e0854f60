/*
 * A Koin qualifier keyed by a class. Its value is the class's Java name, cached through
 * ClassNames, and equality, hashing and toString use that name alone.
 */
package unnamed

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier

class ClassKey(val type: KClass<*>) : Qualifier {
    val className = ClassNames.getClassName(type)

    override val value: String
        get() = className

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ClassKey

        if (className != other.className) return false

        return true
    }

    override fun hashCode(): Int {
        return className.hashCode()
    }

    override fun toString(): String {
        return "q:'$className'"
    }
}
