/*
 * Abstract base whose subclasses turn themselves into an OkHttp Request, given a base URL string.
 */
package com.stripe.stripeterminal.api;

import okhttp3.Request;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ApiRequest {
    private ApiRequest() {
    }

    public ApiRequest(DefaultConstructorMarker marker) {
        this();
    }

    public abstract Request toRequest(String baseUrl);
}
