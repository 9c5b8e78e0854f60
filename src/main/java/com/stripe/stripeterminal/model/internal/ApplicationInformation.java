/*
 * Holds nine descriptive strings about the client app and device, each passed once through the log
 * escaping helper at construction and stored in a final field. A null input or a null escape
 * result becomes an empty string, so every getter returns a non-null value and the object never
 * changes after it is built.
 */
package com.stripe.stripeterminal.model.internal;

import com.stripe.stripeterminal.log.Log;

public final class ApplicationInformation {
    private final String appId;
    private final String appVersion;

    private final String clientType;

    private final String clientVersion;

    private final String deviceModel;

    private final String deviceName;

    private final String deviceOsVersion;

    private final String deviceUuid;

    private final String userDefinedName;

    /**
     * Parameters come in a different order from the fields: client type and version first, then
     * the four device values, then app id, app version and user-defined name. All nine are
     * strings, so a swapped argument still compiles and is stored under the wrong field.
     */
    public ApplicationInformation(String clientType, String clientVersion, String deviceOsVersion, String deviceModel, String deviceName, String deviceUuid, String appId, String appVersion, String userDefinedName) {
        Log.Companion companion = Log.Companion;
        String strEscape = companion.escape$terminalsdk_release(appId);
        // Escaping happens here rather than in the getters, so callers only ever read the escaped
        // form, and the empty-string fallback keeps null out of consumers such as VersionInfo.
        this.appId = strEscape == null ? "" : strEscape;
        String strEscape2 = companion.escape$terminalsdk_release(appVersion);
        this.appVersion = strEscape2 == null ? "" : strEscape2;
        String strEscape3 = companion.escape$terminalsdk_release(clientType);
        this.clientType = strEscape3 == null ? "" : strEscape3;
        String strEscape4 = companion.escape$terminalsdk_release(clientVersion);
        this.clientVersion = strEscape4 == null ? "" : strEscape4;
        String strEscape5 = companion.escape$terminalsdk_release(deviceOsVersion);
        this.deviceOsVersion = strEscape5 == null ? "" : strEscape5;
        String strEscape6 = companion.escape$terminalsdk_release(deviceModel);
        this.deviceModel = strEscape6 == null ? "" : strEscape6;
        String strEscape7 = companion.escape$terminalsdk_release(deviceName);
        this.deviceName = strEscape7 == null ? "" : strEscape7;
        String strEscape8 = companion.escape$terminalsdk_release(deviceUuid);
        this.deviceUuid = strEscape8 == null ? "" : strEscape8;
        String strEscape9 = companion.escape$terminalsdk_release(userDefinedName);
        this.userDefinedName = strEscape9 == null ? "" : strEscape9;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getClientType() {
        return clientType;
    }

    public final String getClientVersion() {
        return clientVersion;
    }

    public final String getDeviceModel() {
        return deviceModel;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    public final String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public final String getDeviceUuid() {
        return deviceUuid;
    }

    public final String getUserDefinedName() {
        return userDefinedName;
    }
}
