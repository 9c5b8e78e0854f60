/*
 * Caches each KClass's Java name in a concurrent map. The first lookup computes and stores it, and
 * later lookups read it back.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

object ClassNames {
    val cache =
        ConcurrentHashMap<KClass<*>, String>()

    fun getClassName(kc: KClass<*>): String {
        var name = cache[kc]
        if (name == null) {
            name = kc.java.name
            cache[kc] = name
        }
        return name
    }
}
