package com.stripe.stripeterminal.api;

import unnamed.jg2;
import unnamed.jq2;

public abstract class ApiRequest {
    private ApiRequest() {
    }

    /**
     * The marker argument is ignored. This is the only constructor subclasses can reach.
     */
    public ApiRequest(jq2 marker) {
        this();
    }

    public abstract jg2 toRequest(String baseUrl);
}
