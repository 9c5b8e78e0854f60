package com.stripe.stripeterminal.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.cg2;
import unnamed.dg2;
import unnamed.je2;
import unnamed.jg2;
import unnamed.nq2;
import unnamed.sg2;
import unnamed.xd2;

/**
 * Represents an API GET request.
 */
public abstract class GetRequest extends ApiRequest {
    public GetRequest() {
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
     * Gets the query parameters for this request.
     */
    public abstract HashMap<String, String> getQueryParameters$terminalsdk_release();

    /**
     * Builds a GET request for this path, headers and query parameters.
     *
     * @param base A String representing the base URL to be used to build this request.
     * @return The built GET request.
     */
    @Override
    public jg2 toRequest(String base) {
        nq2.f(base, "baseUrl");
        // The full URL is base followed by the subclass path, which starts with a slash, as in
        // "/v1/terminal/readers".
        String url = base + getPath$terminalsdk_release();
        je2.c(url, "$this$toHttpUrlOrNull");
        dg2 httpUrl = null;
        try {
            je2.c(url, "$this$toHttpUrl");
            dg2.a parseBuilder = new dg2.a();
            parseBuilder.d(null, url);
            httpUrl = parseBuilder.a();
        } catch (IllegalArgumentException e) {
            // An invalid URL is reported with the URL that failed to parse
            throw new IllegalArgumentException("Invalid URL: " + url, e);
        }
        dg2.a urlBuilder = httpUrl.f();
        // Request tags; none are added
        Map tags = new LinkedHashMap<>();
        new cg2.a();
        cg2 headers = getHeaders$terminalsdk_release();
        je2.c(headers, "headers");
        cg2.a headersBuilder = headers.g();

        final HashMap<String, String> queryParameters = getQueryParameters$terminalsdk_release();

        // A null map, which RetrievePaymentIntentRequest always returns, adds no query string.
        if (queryParameters != null) {
            for (Map.Entry<String, String> currentEntry : queryParameters.entrySet()) {
                String name = currentEntry.getKey();
                String value = currentEntry.getValue();
                je2.c(name, "name");
                // The list holds names and values in turn, so each name is directly followed by
                // its own value.
                if (urlBuilder.h == null) {
                    urlBuilder.h = new ArrayList<>();
                }
                List<String> list = urlBuilder.h;
                if (list == null) {
                    je2.e();
                    throw null;
                }
                dg2.b encoder = dg2.b_3;
                // Names and values are encoded with the same set of reserved characters. A null
                // value is stored as null, still paired with its name.
                list.add(dg2.b.a(encoder, name, 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, false, null, 219));
                List<String> list2 = urlBuilder.h;
                if (list2 == null) {
                    je2.e();
                    throw null;
                }
                list2.add(value != null ? dg2.b.a(encoder, value, 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, false, null, 219) : null);
            }
        }
        dg2 builtUrl = urlBuilder.a();
        je2.c(builtUrl, "url");
        cg2 builtHeaders = headersBuilder.b();
        byte[] emptyBytes = sg2.a;
        je2.c(tags, "$this$toImmutableMap");
        Map immutableTags;
        // With no tags, which is always the case here, the shared map is used instead of a new
        // copy.
        if (tags.isEmpty()) {
            immutableTags = xd2.m;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            je2.b(immutableTags, "Collections.unmodifiableMap(LinkedHashMap(this))");
        }
        // A GET carries no body, so null is passed in its place.
        jg2 request = new jg2(builtUrl, "GET", builtHeaders, null, immutableTags);
        nq2.b(request, "requestBuilder.url(urlBuilder.build()).build()");
        return request;
    }
}
