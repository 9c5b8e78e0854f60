/*
 * Static wrappers over BackEvent getters and per-device Context calls, so Java callers can use
 * these platform properties through one object. getDeviceIdCompat and getDeviceId both just return
 * context.deviceId.
 */
package unnamed

import android.content.Context
import android.window.BackEvent

public object BackEventCompat {

    /**
     * JvmStatic exposes each wrapper as a real static method to Java, not through the INSTANCE
     * field.
     */
    @JvmStatic
    public fun touchX(backEvent: BackEvent): Float {
        return backEvent.touchX
    }

    @JvmStatic
    public fun touchY(backEvent: BackEvent): Float {
        return backEvent.touchY
    }

    @JvmStatic
    public fun progress(backEvent: BackEvent): Float {
        return backEvent.progress
    }

    @JvmStatic
    public fun swipeEdge(backEvent: BackEvent): Int {
        return backEvent.swipeEdge
    }

    @JvmStatic
    public fun getDeviceIdCompat(context: Context): Int {
        return context.deviceId
    }

    @JvmStatic
    public fun createDeviceContext(context: Context, deviceId: Int): Context {
        return context.createDeviceContext(deviceId)
    }

    @JvmStatic
    public fun getDeviceId(context: Context): Int {
        return context.deviceId
    }
}
