/*
 * Builds the POST request that sends card data read from a reader to the card payment method
 * endpoint at PATH. The constructor stores the headers and the fixed path and builds the form body
 * once, so the getters that PostRequest's toRequest calls just return stored values. The body
 * carries optional metadata and customer from the reusable-card parameters, the card_present type
 * and reader fields, optional coordinates, and card data that depends on the read method.
 */
package com.stripe.stripeterminal.api;

import android.location.Location;

import com.stripe.stripeterminal.model.external.ReadReusableCardParameters;
import com.stripe.stripeterminal.model.internal.PaymentMethodData;
import com.stripe.stripeterminal.model.internal.ReadMethod;

import unnamed.ag2;
import unnamed.cg2;
import unnamed.jq2;
import unnamed.lg2;
import unnamed.mn2;
import unnamed.nq2;

/**
 * A request for a card payment method.
 */
public final class CreateCardPaymentMethodRequest extends PostRequest {
    private final cg2 headers;
    private final lg2 body;
    private final String path;

    static private final String PATH = "/v1/terminal/read_card_payment_method";
    static private final String CARD_PRESENT = "card_present";
    /**
     * Form key pattern for one metadata entry: key "order" becomes "metadata[order]".
     */
    static private final String METADATA = "metadata[%s]";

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
     * Parameters and location may be null, and buildBody skips their fields. paymentMethodData
     * must supply a read method that the switch in buildBody handles.
     */
    public CreateCardPaymentMethodRequest(ReadReusableCardParameters readReusableCardParameters, PaymentMethodData paymentMethodData, Location location, cg2 headers) {
        nq2.f(paymentMethodData, "data");
        nq2.f(headers, "headers");
        this.headers = headers;
        this.body = buildBody(readReusableCardParameters, paymentMethodData, location);
        this.path = PATH;
    }

    /**
     * Builds a {@link lg2} containing the card payment method data for this request.
     * @param params The reusable card params (metadata, customer) we should add to the body.
     * @return Form body for the web request.
     */
    private lg2 buildBody(ReadReusableCardParameters params, PaymentMethodData data, Location location) {
        ag2.a builder = new ag2.a();

        if (params != null) {
            // Each metadata entry with a non-null value becomes its own field; entries with null
            // values are dropped rather than sent.
            if (params.getMetadata$terminalsdk_release() != null) {
                for (String key : params.getMetadata$terminalsdk_release().keySet()) {
                    String value = params.getMetadata$terminalsdk_release().get(key);
                    if (value != null) {
                        builder.a(String.format(METADATA, key), value);
                    }
                }
            }
            if (params.getCustomer$terminalsdk_release() != null) {
                builder.a("customer", params.getCustomer$terminalsdk_release());
            }
        }

        builder.a("payment_method_data[type]", CARD_PRESENT);
        builder.a("payment_method_data[card_present][reader]", "rdr_cert_app");

        // Coordinates are sent only when a location is given, as decimal strings from
        // String.valueOf: latitude 37.5 becomes "37.5".
        if (location != null) {
            builder.a("payment_method_data[card_present][latitude]", String.valueOf(location.getLatitude()));
            builder.a("payment_method_data[card_present][longitude]", String.valueOf(location.getLongitude()));
        }

        ReadMethod readMethod = data.getReadMethod$terminalsdk_release();
        String cardPresentType = "payment_method_data[card_present][type]";
        String cardPresentTypeValue;
        String cardPresentDataKey;
        String cardPresentDataValue;

        // The read method field is added before the switch, so both supported paths send it
        // alongside their own card type.
        builder.a("payment_method_data[card_present][read_method]", readMethod.getMethod());
        // EMV reads send encrypted_emv with the TLV as emv_data. Swipe and contactless magstripe
        // reads send encrypted_track_data with track 2, its KSN and a swipe reason. Each case
        // leaves its last key and value to be added after the switch.
        switch (readMethod) {
            case CONTACT_EMV:
            case CONTACTLESS_EMV:
                builder.a(cardPresentType, "encrypted_emv");
                cardPresentDataKey = "payment_method_data[card_present][emv_data]";
                cardPresentDataValue = data.getTlv();
                // A missing TLV, track 2 or KSN stops body construction with an exception instead
                // of sending the field empty.
                if (cardPresentDataValue == null) {
                    nq2.l();
                    throw null;
                }
                break;
            case MAGNETIC_STRIPE_FALLBACK:
            case MAGNETIC_STRIPE_TRACK_2:
            case CONTACTLESS_MAGSTRIPE_MODE:
                cardPresentTypeValue = "encrypted_track_data";
                builder.a(cardPresentType, cardPresentTypeValue);
                String track2DataKey = "payment_method_data[card_present][track_2]";
                String track2DataValue = data.getTrack2();
                if (track2DataValue == null) {
                    nq2.l();
                    throw null;
                }
                builder.a(track2DataKey, track2DataValue);
                String track2Ksn = "payment_method_data[card_present][track_2_ksn]";
                String trackKsn = data.getKsn();
                if (trackKsn == null) {
                    nq2.l();
                    throw null;
                }
                builder.a(track2Ksn, trackKsn);
                cardPresentDataKey = "payment_method_data[card_present][swipe_reason]";
                cardPresentDataValue = data.getSwipeReason$terminalsdk_release().getReason$terminalsdk_release();
                break;
            // Any other read method ends construction with mn2, so no request is built for it.
            default:
                throw new mn2();
        }
        // Adds the case-specific final field: emv_data for EMV reads, swipe_reason for magstripe
        // reads.
        builder.a(cardPresentDataKey, cardPresentDataValue);
        ag2 postBody = builder.b();
        nq2.b(postBody, "builder.build()");
        return postBody;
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
