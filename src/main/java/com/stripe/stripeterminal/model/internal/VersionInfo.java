/*
 * Carries only the client type and client version taken from an ApplicationInformation, whose
 * constructor has already escaped them and replaced null with an empty string, so both fields here
 * are never null.
 */
package com.stripe.stripeterminal.model.internal;

import unnamed.bx1;
import unnamed.nq2;

public final class VersionInfo {
    @bx1("client_type")
    private final String clientType;
    @bx1("client_version")
    private final String clientVersion;

    public VersionInfo(ApplicationInformation applicationInformation) {
        nq2.f(applicationInformation, "appInfo");
        this.clientType = applicationInformation.getClientType();
        this.clientVersion = applicationInformation.getClientVersion();
    }
}
