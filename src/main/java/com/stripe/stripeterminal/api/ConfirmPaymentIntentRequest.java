/*
 * Builds the POST request that confirms a payment intent with card-present data read from a
 * reader. The constructor formats the intent id into the confirm path and builds the form body
 * once from the PaymentMethodData and an optional Location, and the getters return the stored
 * values. Which card fields are sent depends on the read method ordinal: the first two send EMV
 * data, the next three send track data, and any other ordinal fails.
 */
package com.stripe.stripeterminal.api;

import android.location.Location;

import com.stripe.stripeterminal.model.internal.PaymentMethodData;
import com.stripe.stripeterminal.model.internal.ReadMethod;

import java.util.Arrays;
import java.util.Locale;

import unnamed.ag2;
import unnamed.cg2;
import unnamed.jq2;
import unnamed.lg2;
import unnamed.mn2;
import unnamed.nq2;

public final class ConfirmPaymentIntentRequest extends PostRequest {
  public static final Companion Companion = new Companion(null);
  private static final String PATH_FORMAT = "/v1/payment_intents/%s/confirm";
  private final lg2 body;
  private final cg2 headers;
  private final String path;

  public static final class Companion {
    private Companion() {
    }

    public Companion(jq2 marker) {
      this();
    }
  }

  /**
   * location is the one argument not passed to the checks at entry; a null location just omits the
   * coordinates.
   */
  public ConfirmPaymentIntentRequest(String intentId, PaymentMethodData paymentMethodData, Location location, cg2 headers) {
    nq2.f(intentId, "intentId");
    nq2.f(paymentMethodData, "data");
    nq2.f(headers, "headers");
    this.headers = headers;
    this.body = buildBody(paymentMethodData, location);
    Locale locale = Locale.US;
    nq2.b(locale, "Locale.US");
    String format = String.format(locale, PATH_FORMAT, Arrays.copyOf(new Object[]{intentId}, 1));
    nq2.b(format, "java.lang.String.format(locale, format, *args)");
    this.path = format;
  }

  private final lg2 buildBody(PaymentMethodData paymentMethodData, Location location) {
    ag2.a builder = new ag2.a();
    builder.a("payment_method_data[type]", "card_present");
    builder.a("payment_method_data[card_present][reader]", "rdr_cert_app");
    // Latitude and longitude are sent only together, as decimal strings from String.valueOf; for
    // example, latitude 37.5 becomes 37.5.
    if (location != null) {
      builder.a("payment_method_data[card_present][latitude]", String.valueOf(location.getLatitude()));
      builder.a("payment_method_data[card_present][longitude]", String.valueOf(location.getLongitude()));
    }
    ReadMethod readMethod = paymentMethodData.getReadMethod$terminalsdk_release();
    builder.a("payment_method_data[card_present][read_method]", readMethod.getMethod());
    int ordinal = readMethod.ordinal();
    // EMV path: the TLV must be present, or building ends in a throw instead of a body. The
    // encrypted track 2, its key type and its key id are added only when an encrypted track 2
    // exists.
    if (ordinal == 0 || ordinal == 1) {
      builder.a("payment_method_data[card_present][type]", "encrypted_emv");
      String tlv = paymentMethodData.getTlv();
      if (tlv != null) {
        builder.a("payment_method_data[card_present][emv_data]", tlv);
        String encryptedTrack2 = paymentMethodData.getEncryptedTrack2$terminalsdk_release();
        if (encryptedTrack2 != null) {
          builder.a("payment_method_data[card_present][track_2]", encryptedTrack2);
          builder.a("payment_method_data[card_present][track_2_key_type]", "rsa_aes");
          builder.a("payment_method_data[card_present][track_2_key_id]", paymentMethodData.getCryptogram$terminalsdk_release());
        }
      } else {
        nq2.l();
        throw null;
      }
    } else if (ordinal == 2 || ordinal == 3 || ordinal == 4) {
      builder.a("payment_method_data[card_present][type]", "encrypted_track_data");
      String track2 = paymentMethodData.getTrack2();
      if (track2 != null) {
        builder.a("payment_method_data[card_present][track_2]", track2);
        String ksn = paymentMethodData.getKsn();
        if (ksn != null) {
          builder.a("payment_method_data[card_present][track_2_ksn]", ksn);
          builder.a("payment_method_data[card_present][swipe_reason]", paymentMethodData.getSwipeReason$terminalsdk_release().getReason$terminalsdk_release());
        } else {
          nq2.l();
          throw null;
        }
      } else {
        nq2.l();
        throw null;
      }
    } else {
      throw new mn2();
    }
    ag2 requestBody = builder.b();
    nq2.b(requestBody, "builder.build()");
    return requestBody;
  }

  @Override
  public lg2 getBody$terminalsdk_release() {
    return this.body;
  }

  @Override
  public cg2 getHeaders$terminalsdk_release() {
    return this.headers;
  }

  @Override
  public String getPath$terminalsdk_release() {
    return this.path;
  }
}
