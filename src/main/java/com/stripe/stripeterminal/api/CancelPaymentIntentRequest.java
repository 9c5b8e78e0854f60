/*
 * Builds the POST request that cancels a payment intent. The intent id goes into the path, and the
 * form body is the fixed pair expand[]=source.
 */
package com.stripe.stripeterminal.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import unnamed.ag2;
import unnamed.cg2;
import unnamed.dg2;
import unnamed.jq2;
import unnamed.nq2;

public final class CancelPaymentIntentRequest extends PostRequest {
  public static final Companion Companion = new Companion(null);
  private static final String PATH_FORMAT = "/v1/payment_intents/%s/cancel";
  private final ag2 body;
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
   * Only the headers and intent id vary between instances; every cancellation gets the same body.
   */
  public CancelPaymentIntentRequest(String intentId, cg2 headers) {
    nq2.f(intentId, "intentId");
    nq2.f(headers, "headers");
    this.headers = headers;
    // Form body with the single pair expand[]=source, both sides percent-encoded
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();
    dg2.b urlEncoder = dg2.b_3;
    names.add(dg2.b.a(urlEncoder, "expand[]", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
    values.add(dg2.b.a(urlEncoder, "source", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
    this.body = new ag2(names, values);
    Locale locale = Locale.US;
    nq2.b(locale, "Locale.US");
    // The id is inserted as given; for example, intentId pi_1 yields the path
    // /v1/payment_intents/pi_1/cancel. Locale.US keeps the formatting independent of the device's
    // default locale.
    String format = String.format(locale, PATH_FORMAT, Arrays.copyOf(new Object[]{intentId}, 1));
    nq2.b(format, "java.lang.String.format(locale, format, *args)");
    this.path = format;
  }

  @Override
  public ag2 getBody$terminalsdk_release() {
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
