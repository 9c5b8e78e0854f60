package unnamed

import java.util.concurrent.ConcurrentHashMap
import org.koin.core.Koin
import org.koin.core.qualifier.StringQualifier as Qualifier2
import org.koin.core.scope.Scope

class KoinScopeRegistry(val koin: Koin) {
    /**
     * The root scope is registered under "_root_" at construction, so scopes is never empty.
     */
    val rootScope: Scope = Scope(rootQualifier, "_root_", true, koin)

    val scopeQualifiers = hashSetOf<Qualifier2>()
    val scopes = ConcurrentHashMap<String, Scope>()

    init {
        scopeQualifiers.add(rootQualifier)
        scopes["_root_"] = rootScope
    }

    companion object {
        val rootQualifier = Qualifier2("_root_")
    }
}
