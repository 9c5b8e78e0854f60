/*
 * Holds an Android Handler fixed at construction, next to an initially empty raw-typed HashMap
 * named for callbacks.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;

public final class HandlerRegistry {
    public final HashMap callbacks = new HashMap();
    public final Handler handler;

    public HandlerRegistry(Handler handler) {
        this.handler = handler;
    }
}
