/*
 * Creates view models from a Koin scope. create takes the class, qualifier and parameter
 * definition from parameters and hands them to scope.b, so the modelClass argument is not used.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.scope.Scope

class ScopedViewModelFactory(val scope: Scope, val parameters: CryptoHolder) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val clazz = parameters.clazz
        val qualifier = parameters.qualifier
        val parameterDefinition = parameters.parameterDefinition
        return scope.b<T>(qualifier, parameterDefinition, clazz)
    }
}
