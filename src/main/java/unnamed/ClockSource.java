/*
 * Returns a millisecond timestamp from one of two clocks, chosen once at construction: time since
 * boot for type 0, wall-clock time for any other value.
 */
package unnamed;

import android.os.SystemClock;

public final class ClockSource {
    public final int clockType;

    public ClockSource(int i) {
        this.clockType = i;
    }

    public final long now() {
        switch (this.clockType) {
            case 0:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }
}
