/*
 * Reports dynamic-range support for a device path that has no DynamicRangeProfiles object, so the
 * only supported range is DynamicRange.DEFAULT. A shared instance is exposed through
 * PROFILES_CACHE.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Collections;
import java.util.Set;

public final class DynamicRangeProfilesProvider implements DynamicRangeProfilesSource {
    public static final Holder PROFILES_CACHE = new Holder(new DynamicRangeProfilesProvider(), 29);
    public static final Set SUPPORTED_RANGES = Collections.singleton(DynamicRange.DEFAULT);

    @Override
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        // No platform profiles object exists on this path, so callers must handle null.
        return null;
    }

    @Override
    public final Set getSupportedRanges() {
        return SUPPORTED_RANGES;
    }

    @Override
    public final Set checkDynamicRangeSupported(DynamicRange dynamicRange) {
        // Any range other than DEFAULT is reported through checkArgument with the offending range
        // in the message; the same single-entry set is returned after the check.
        boolean supported = DynamicRange.DEFAULT.equals(dynamicRange);
        AuthCallback.checkArgument("DynamicRange is not supported: " + dynamicRange, supported);
        return SUPPORTED_RANGES;
    }
}
