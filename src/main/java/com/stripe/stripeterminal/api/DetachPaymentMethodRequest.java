/*
 * Builds the POST request that detaches a payment method: the method id goes into the path and the
 * form body is empty. The constructor computes the headers, body and path once, and the getters
 * return them to PostRequest's toRequest.
 */
package com.stripe.stripeterminal.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import unnamed.ag2;
import unnamed.cg2;
import unnamed.jq2;
import unnamed.nq2;

/** @exclude */
public final class DetachPaymentMethodRequest extends PostRequest {
    private final cg2 headers;
    private final ag2 body;
    private final String path;

    static private final String PATH_FORMAT = "/v1/payment_methods/%s/detach";

    @Override
    public ag2 getBody$terminalsdk_release() {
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
     * Needs only the method id and the headers; there is no body content to build.
     */
    public DetachPaymentMethodRequest(String methodId, cg2 headers) {
        nq2.f(methodId, "methodId");
        nq2.f(headers, "headers");
        this.headers = headers;
        // Empty form body
        this.body = new ag2(new ArrayList<String>(), new ArrayList<String>());
        Locale US = Locale.US;
        nq2.b(US, "Locale.US");
        // Formats the id into PATH_FORMAT with Locale.US, so id "pm_1" gives
        // "/v1/payment_methods/pm_1/detach".
        String format = String.format(US, PATH_FORMAT, Arrays.copyOf(new Object[]{methodId}, 1));
        nq2.b(format, "java.lang.String.format(locale, format, *args)");
        this.path = format;
    }

    /** @exclude */
    static public final class Companion {
        public Companion(jq2 jq2) {
            this();
        }

        private Companion() {
        }
    }

    static public final Companion Companion = new Companion(null);
}
