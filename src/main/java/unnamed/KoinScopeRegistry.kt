/*
 * Holds the root Koin scope and registers it at construction. The root qualifier goes into
 * scopeQualifiers and the scope goes into scopes under "_root_".
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import org.koin.core.Koin
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

class KoinScopeRegistry(val koin: Koin) {
    val rootScope: Scope = Scope(rootQualifier, "_root_", true, koin)

    val scopeQualifiers = hashSetOf<StringQualifier>()
    /**
     * Only scopes is a ConcurrentHashMap; scopeQualifiers is a plain HashSet.
     */
    val scopes = ConcurrentHashMap<String, Scope>()

    init {
        scopeQualifiers.add(rootQualifier)
        scopes["_root_"] = rootScope
    }

    companion object {
        val rootQualifier = StringQualifier("_root_")
    }
}
