/*
 * Holds a Koin instance, a scope and optional definition parameters together.
 */
package unnamed

public class KoinScopeContext(
    public val koin: org.koin.core.Koin,
    public val scope: org.koin.core.scope.Scope,
    public val parameters: DefinitionParameters?,
)
