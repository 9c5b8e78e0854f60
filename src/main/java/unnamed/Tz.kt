package unnamed

import android.app.Activity

public class ActivityHolder(
    public val activity: Activity
) {
    /**
     * Null until assigned, so callers must check it before invoking.
     */
    public var callback: Function1<*, *>? = null
}
