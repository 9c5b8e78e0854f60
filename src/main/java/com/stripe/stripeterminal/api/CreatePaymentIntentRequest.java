/*
 * Builds the POST request that creates a payment intent at PATH from PaymentIntentParameters. The
 * constructor builds the form body once and stores it with the headers and the fixed path, and
 * PostRequest's toRequest later reads them through the getters. Each parameter becomes a form
 * field only when it is non-null, so an all-null parameter object yields an empty body. Fields are
 * added in the order the code lists them.
 */
package com.stripe.stripeterminal.api;

import com.stripe.stripeterminal.model.external.PaymentIntentParameters;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.ag2;
import unnamed.cg2;
import unnamed.jq2;
import unnamed.lg2;
import unnamed.nq2;

/**
 * A request to create a new payment intent.
 *
 * @exclude
 */
public final class CreatePaymentIntentRequest extends PostRequest {
    private final cg2 headers;
    private final lg2 body;
    private final String path;

    static private final String PATH = "/v1/payment_intents";
    static private final String PAYMENT_METHOD_TYPES = "payment_method_types";
    static private final String AMOUNT = "amount";
    static private final String CAPTURE_METHOD = "capture_method";
    static private final String CURRENCY = "currency";
    static private final String CUSTOMER = "customer";
    static private final String DESCRIPTION = "description";
    static private final String RECEIPT_EMAIL = "receipt_email";
    static private final String STATEMENT_DESCRIPTOR = "statement_descriptor";
    static private final String METADATA = "metadata[%s]";
    static private final String APPLICATION_FEE_AMOUNT = "application_fee_amount";
    static private final String TRANSFER_GROUP = "transfer_group";
    static private final String TRANSFER_DATA_DESTINATION = "transfer_data[destination]";
    static private final String ON_BEHALF_OF = "on_behalf_of";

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
     * The body is computed here from params, once per request.
     */
    public CreatePaymentIntentRequest(PaymentIntentParameters params, cg2 headers) {
        nq2.f(params, "params");
        nq2.f(headers, "headers");
        this.headers = headers;
        this.body = buildBody(params);
        this.path = PATH;
    }

    /**
     * Builds a {@link lg2} containing the information we are sending to create a
     * payment intent. Ignores null fields.
     *
     * @param params The {@link PaymentIntentParameters} we are setting in this request.
     * @return Form body for the web request.
     */
    private lg2 buildBody(PaymentIntentParameters params) {
        ag2.a builder = new ag2.a();

        // A null type list adds no fields, and an empty list adds none either because the loop
        // runs zero times.
        if (params.getAllowedPaymentMethodTypes$terminalsdk_release() != null) {
            List<String> paymentMethodTypes = params.getAllowedPaymentMethodTypes$terminalsdk_release();
            // Payment method types become indexed fields in list order: types [a, b] give
            // payment_method_types[0]=a and payment_method_types[1]=b.
            for (int i = 0, size = paymentMethodTypes.size(); i < size; i++) {
                Locale locale = Locale.US;
                nq2.b(locale, "Locale.US");
                // Locale.US fixes how the %d index is formatted, giving plain ASCII digits
                // whatever the device locale.
                String format = String.format(locale, "%s[%d]", Arrays.copyOf(new Object[]{PAYMENT_METHOD_TYPES, Integer.valueOf(i)}, 2));
                nq2.b(format, "java.lang.String.format(locale, format, *args)");
                String paymentMethodType = paymentMethodTypes.get(i);
                builder.a(format, paymentMethodType);
            }
        }

        if (params.getAmount() != null) {
            // Amount is sent as the decimal of its int value, so 1000 becomes "1000";
            // application_fee_amount below is converted the same way.
            builder.a(AMOUNT, String.valueOf(params.getAmount().intValue()));
        }

        if (params.getCaptureMethod$terminalsdk_release() != null) {
            builder.a(CAPTURE_METHOD, params.getCaptureMethod$terminalsdk_release());
        }

        // Currency, customer, description, receipt email and statement descriptor are copied as
        // given, each only when non-null.
        if (params.getCurrency() != null) {
            builder.a(CURRENCY, params.getCurrency());
        }

        if (params.getCustomer() != null) {
            builder.a(CUSTOMER, params.getCustomer());
        }

        if (params.getDescription() != null) {
            builder.a(DESCRIPTION, params.getDescription());
        }

        if (params.getReceiptEmail() != null) {
            builder.a(RECEIPT_EMAIL, params.getReceiptEmail());
        }

        if (params.getStatementDescriptor() != null) {
            builder.a(STATEMENT_DESCRIPTOR, params.getStatementDescriptor());
        }

        // Metadata entries with null values are skipped; the others become metadata[key] fields,
        // so key "order" becomes metadata[order].
        if (params.getMetadata() != null) {
            for (String key : params.getMetadata().keySet()) {
                String value = params.getMetadata().get(key);
                if (value != null) {
                    builder.a(String.format(METADATA, key), value);
                }
            }
        }

        if (params.getApplicationFeeAmount() != null) {
            builder.a(APPLICATION_FEE_AMOUNT, String.valueOf(params.getApplicationFeeAmount().intValue()));
        }

        if (params.getTransferDataDestination() != null) {
            builder.a(TRANSFER_DATA_DESTINATION, params.getTransferDataDestination());
        }

        if (params.getTransferGroup() != null) {
            builder.a(TRANSFER_GROUP, params.getTransferGroup());
        }

        if (params.getOnBehalfOf() != null) {
            builder.a(ON_BEHALF_OF, params.getOnBehalfOf());
        }

        // builder.b() produces the finished ag2 form body, which is returned as the lg2 that the
        // getter exposes.
        ag2 postBody = builder.b();
        nq2.b(postBody, "builder.build()");
        return postBody;
    }

    /**
     * @exclude
     */
    static public final class Companion {
        public Companion(jq2 jq2) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Companion holds no state. It is created once with a null argument through the public
     * constructor, which delegates to the private one.
     */
    static public final Companion Companion = new Companion(null);
}
