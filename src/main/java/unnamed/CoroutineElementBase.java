/*
 * Abstract coroutine context element that exposes one shared static key for its subtypes.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineElementBase implements CoroutineContext.Element {
    public static final ElementKey key = new ElementKey();
}
