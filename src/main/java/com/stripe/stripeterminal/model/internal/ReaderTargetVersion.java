/*
 * Records the configuration, firmware and key profile versions for a reader, read by
 * parseFromRawData from a raw string map under three fixed keys. Instances are immutable and are
 * built only through that factory or the public constructor that takes a marker argument.
 */
package com.stripe.stripeterminal.model.internal;

import java.util.Hashtable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReaderTargetVersion {
    private static final String CONFIG_VERSION = "terminalSettingVersion";
    private static final String FIRMWARE_VERSION = "firmwareVersion";
    private static final String KEY_PROFILE_NAME = "keyProfileName";
    public static final Companion Companion = new Companion(null);
    private final String configVersion;
    private final String firmwareVersion;
    private final String keyProfileName;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ReaderTargetVersion parseFromRawData(Hashtable<String, String> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // A key missing from the map gives a null field instead of an error, so any of the
            // three getters may return null; the config version is read from the key
            // terminalSettingVersion.
            return new ReaderTargetVersion(data.get(ReaderTargetVersion.CONFIG_VERSION), data.get(ReaderTargetVersion.FIRMWARE_VERSION), data.get(ReaderTargetVersion.KEY_PROFILE_NAME), null);
        }
    }

    private ReaderTargetVersion(String configVersion, String firmwareVersion, String keyProfileName) {
        this.configVersion = configVersion;
        this.firmwareVersion = firmwareVersion;
        this.keyProfileName = keyProfileName;
    }

    public final String getConfigVersion() {
        return this.configVersion;
    }

    public final String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public final String getKeyProfileName() {
        return this.keyProfileName;
    }

    /**
     * The marker argument is ignored; this overload only forwards to the private constructor.
     */
    public ReaderTargetVersion(String configVersion, String firmwareVersion, String keyProfileName, DefaultConstructorMarker marker) {
        this(configVersion, firmwareVersion, keyProfileName);
    }
}
