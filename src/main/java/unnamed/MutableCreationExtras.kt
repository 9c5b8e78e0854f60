/*
 * Copies the entries of initialExtras at construction, so later changes to that source are not
 * seen. get and set use this instance's own map, and get returns null for an absent key.
 */
package unnamed

import androidx.lifecycle.viewmodel.CreationExtras

class MutableCreationExtras(
    initialExtras: CreationExtras = EmptyCreationExtras
) : CreationExtras() {
    init {
        a.putAll(initialExtras.a)
    }

    operator fun <T> get(key: CreationKey<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return a[key] as T?
    }

    operator fun <T> set(key: CreationKey<T>, t: T) {
        a[key] = t
    }
}
