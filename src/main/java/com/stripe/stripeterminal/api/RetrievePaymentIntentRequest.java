package com.stripe.stripeterminal.api;

import com.stripe.stripeterminal.model.external.TerminalException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.cg2;
import unnamed.jq2;
import unnamed.nq2;
import unnamed.yr2;

/**
 * Class to retrieve an existing payment intent.
 */
public final class RetrievePaymentIntentRequest extends GetRequest {

    private final cg2 headers;
    private final String path;
    // Never set: this request has no query parameters
    private HashMap<String, String> queryParameters;

    public static final Companion Companion = new Companion(null);

    static private final String INVALID_CLIENT_SECRET = "Invalid client secret.";
    static private final String PATH_FORMAT = "/v1/payment_intents/%s";
    static private final String SECRET_DELIMITER = "_secret_";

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

    @Override
    public HashMap<String, String> getQueryParameters$terminalsdk_release() {
        // Always null, so GetRequest adds no query string for this request.
        return this.queryParameters;
    }

    /**
     * Throws TerminalException when no payment intent id can be taken from the client secret.
     */
    public RetrievePaymentIntentRequest(String clientSecret, cg2 headers) throws TerminalException {
        nq2.f(clientSecret, "clientSecret");
        nq2.f(headers, "headers");
        this.headers = headers;
        this.path = buildPath(clientSecret);
    }

    /**
     * Builds a 'path' String for this request by formatting {@link #PATH_FORMAT}
     * with the payment intent id parsed from the client secret.
     *
     * @param secret the client secret, used to find the payment intent id.
     * @return the path String for this request
     */
    private String buildPath(String secret) throws TerminalException {
        // The first part, before the "_secret_" delimiter, is taken as the payment intent id. For
        // example, "pi_123_secret_abc" gives "pi_123" and the path /v1/payment_intents/pi_123.
        List<String> secretParts = yr2.v(secret, new String[]{SECRET_DELIMITER}, false, 0, 6);
        if (secretParts.isEmpty()) {
            throw new TerminalException(TerminalException.TerminalErrorCode.INVALID_CLIENT_SECRET, INVALID_CLIENT_SECRET, null, 4, null);
        }
        String paymentIntentId = secretParts.get(0);
        // Locale.US keeps the path formatting the same whatever the device locale.
        Locale locale = Locale.US;
        nq2.b(locale, "Locale.US");
        String format = String.format(locale, PATH_FORMAT, Arrays.copyOf(new Object[]{paymentIntentId}, 1));
        nq2.b(format, "java.lang.String.format(locale, format, *args)");
        return format;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(jq2 jq2) {
            this();
        }
    }
}
