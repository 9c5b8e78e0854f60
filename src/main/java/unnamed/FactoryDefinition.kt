/*
 * Each get call returns whatever invoke yields for the given resolution context.
 */
package unnamed

import org.koin.core.definition.a

class FactoryDefinition<T : Any>(definition: a<T>) : DefinitionFactory<T>(definition) {
    override fun get(context: ResolutionContext): T = invoke(context)
}
