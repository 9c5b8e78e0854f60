package com.stripe.stripeterminal.api;

import unnamed.cg2;
import unnamed.je2;
import unnamed.jg2;
import unnamed.lg2;
import unnamed.nq2;

/**
 * Represents an API POST request.
 */
public abstract class PostRequest extends ApiRequest {
    public PostRequest() {
        super(null);
    }

    /**
     * Gets the headers for this request.
     */
    public abstract cg2 getHeaders$terminalsdk_release();

    /**
     * Gets the HTTP path for this request.
     */
    public abstract String getPath$terminalsdk_release();

    /**
     * Subclasses must return a non-null body even when they have no fields, as
     * DetachPaymentMethodRequest does, because toRequest stops on null.
     */
    public abstract lg2 getBody$terminalsdk_release();

    /**
     * Builds a POST request for this path, headers and body.
     *
     * @param baseUrl A String representing the base URL to be used to build this request.
     * @return The built POST request.
     */
    @Override
    public jg2 toRequest(String baseUrl) {
        nq2.f(baseUrl, "baseUrl");
        jg2.a builder = new jg2.a();
        builder.g(baseUrl + getPath$terminalsdk_release());
        builder.c(getHeaders$terminalsdk_release());
        lg2 body = getBody$terminalsdk_release();
        // A null body never reaches the builder, so every request built here has a body.
        if (body == null) {
            nq2.l();
            throw null;
        }
        je2.c(body, "body");
        builder.d("POST", body);
        jg2 request = builder.a();
        nq2.b(request, "Request.Builder()\n      \u2026\n                .build()");
        return request;
    }

}
