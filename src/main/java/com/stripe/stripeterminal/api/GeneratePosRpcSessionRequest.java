package com.stripe.stripeterminal.api;

import com.stripe.stripeterminal.model.internal.ApplicationInformation;

import unnamed.ag2;
import unnamed.cg2;
import unnamed.jq2;
import unnamed.lg2;
import unnamed.nq2;

/**
 * A request for a pos rpc session token.
 */
public final class GeneratePosRpcSessionRequest extends PostRequest {
    private final cg2 headers;
    private final lg2 body;
    private final String path;

    static private final String PATH = "/v1/terminal/connection_tokens/generate_pos_rpc_session";

    @Override
    public lg2 getBody$terminalsdk_release() {
        return this.body;
    }

    /**
     * Gets the headers for this request.
     */
    @Override
    public cg2 getHeaders$terminalsdk_release() {
        return headers;
    }

    /**
     * Gets the HTTP path for this request.
     */
    @Override
    public String getPath$terminalsdk_release() {
        return path;
    }

    /**
     * appInfo and headers are required, and the body is built once, here.
     */
    public GeneratePosRpcSessionRequest(ApplicationInformation appInfo, cg2 headers) {
        nq2.f(appInfo, "appInfo");
        nq2.f(headers, "headers");
        this.headers = headers;
        this.body = buildBody(appInfo);
        this.path = PATH;
    }

    /**
     * Builds a {@link lg2} containing the POS device information for this request.
     * Empty fields are left out.
     * @param appInfo The ApplicationInformation we should add to the body.
     * @return Form body for the web request.
     */
    private lg2 buildBody(ApplicationInformation appInfo) {
        ag2.a builder = new ag2.a();

        // device_class is always POS. Every other field is sent only when its string is non-empty,
        // so a blank device value produces no field at all.
        builder.a("pos_device_info[device_class]", "POS");
        if (!appInfo.getDeviceModel().isEmpty()) {
            builder.a("pos_device_info[host_hw_version]", appInfo.getDeviceModel());
        }
        if (!appInfo.getDeviceOsVersion().isEmpty()) {
            builder.a("pos_device_info[host_os_version]", appInfo.getDeviceOsVersion());
        }
        if (!appInfo.getDeviceUuid().isEmpty()) {
            builder.a("pos_device_info[device_uuid]", appInfo.getDeviceUuid());
        }
        if (!appInfo.getAppId().isEmpty()) {
            builder.a("pos_device_info[app_model][app_id]", appInfo.getAppId());
        }
        if (!appInfo.getAppVersion().isEmpty()) {
            builder.a("pos_device_info[app_model][app_version]", appInfo.getAppVersion());
        }
        if (!appInfo.getDeviceName().isEmpty()) {
            // The device name goes under the hardware model's description, not next to the other
            // host fields.
            builder.a("pos_device_info[hardware_model][pos_info][description]", appInfo.getDeviceName());
        }

        ag2 postBody = builder.b();
        nq2.b(postBody, "builder.build()");
        return postBody;
    }

    static public final Companion Companion = new Companion(null);

    /** @exclude */
    static public final class Companion {
        public Companion(jq2 jq2) {
            this();
        }

        private Companion() {
        }
    }
}
