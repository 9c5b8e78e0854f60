/*
 * Builds the GET request that lists readers at PATH, filtered by device type and optionally by
 * location through query parameters. The constructor stores its inputs and then builds the query
 * map once. GetRequest's toRequest reads the headers, the path and that map through the getters
 * and encodes the map into the URL.
 */
package com.stripe.stripeterminal.api;

import com.stripe.stripeterminal.model.external.DeviceType;

import java.util.HashMap;

import unnamed.cg2;
import unnamed.jq2;
import unnamed.nq2;
import unnamed.on2;
import unnamed.qs1;
import unnamed.zn2;

/**
 * A request to list all available readers.
 */
public final class ListAllReadersRequest extends GetRequest {
    private final cg2 headers;
    private final String path;
    private final HashMap<String, String> queryParameters;
    private final DeviceType deviceType;
    private final String location;

    static private final String PATH = "/v1/terminal/readers";

    public static final Companion Companion = new Companion(null);

    private final HashMap<String, String> buildQueryParameters() {
        // device_type is always sent, using the device type's name. location is added only when
        // non-null, so a null location lists readers of that type with no location filter.
        on2[] pairs = new on2[]{new on2<>("device_type", deviceType.getDeviceName$terminalsdk_release())};
        HashMap hashMap = new HashMap<>(qs1.a1(1));
        zn2.p(hashMap, pairs);
        if (location != null) {
            hashMap.put("location", location);
        }
        return hashMap;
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
     * Gets the URI query parameters for this request.
     */
    @Override
    public HashMap<String, String> getQueryParameters$terminalsdk_release() {
        return this.queryParameters;
    }

    public ListAllReadersRequest(cg2 headers, DeviceType deviceType, String location) {
        nq2.f(headers, "headers");
        nq2.f(deviceType, "deviceType");
        this.headers = headers;
        this.deviceType = deviceType;
        this.location = location;
        // Must run after deviceType and location are assigned, because buildQueryParameters reads
        // both fields.
        this.queryParameters = buildQueryParameters();
        this.path = PATH;
    }

    /** @exclude */
    static public final class Companion {
        private Companion() {
        }

        public Companion(jq2 jq2) {
            this();
        }
    }
}
