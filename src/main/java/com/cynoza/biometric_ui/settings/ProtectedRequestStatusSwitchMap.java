/*
 * Builds, once when the class initializes, a table that turns a ProtectedRequestStatus into a
 * small case number for switch statements elsewhere.
 */
package com.cynoza.biometric_ui.settings;

import com.cynoza.data.logindata.ProtectedRequestStatus;

// Maps ProtectedRequestStatus ordinals to the case indices used by switches over the status.
public abstract class ProtectedRequestStatusSwitchMap {

    public static final int[] $SwitchMap$com$cynoza$data$logindata$ProtectedRequestStatus;

    static {
        // The table is sized to the enum's constant count and indexed by ordinal; any constant not
        // set below keeps 0, so a switch matches it to no listed case.
        int[] map = new int[ProtectedRequestStatus.values().length];
        // A NoSuchFieldError, raised if this constant is absent from the enum at run time, skips
        // only that entry and leaves it 0.
        try {
            map[ProtectedRequestStatus.CANCELLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtectedRequestStatus.FAILURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtectedRequestStatus.LOCKED_TEMPORARY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ProtectedRequestStatus.LOCKED_PERMANENTLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$cynoza$data$logindata$ProtectedRequestStatus = map;
    }
}
