package com.stripe.stripeterminal.model.external;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A set of common parameters to configure a reusable card read.
 *
 * @property customer customer to associate this card with
 * @property metadata metadata to associate this card with
 */
public final class ReadReusableCardParameters {
  public static final Companion Companion = new Companion(null);

  /**
   * Shared sentinel with a null customer and null metadata. Both getters return null on it, so
   * callers must check.
   */
  private static final ReadReusableCardParameters NULL = new ReadReusableCardParameters(null, null);

  private final String customer;

  private final Map<String, String> metadata;

  private ReadReusableCardParameters(String customer, Map<String, String> metadata) {
    this.customer = customer;
    this.metadata = metadata;
  }

  /**
   * The marker argument is ignored; this only forwards to the private constructor.
   */
  public ReadReusableCardParameters(String customer, Map metadata, DefaultConstructorMarker marker) {
    this(customer, metadata);
  }

  public static final ReadReusableCardParameters getNULL() {
    return NULL;
  }

  public static final class Builder {
    private String customer;
    /**
     * LinkedHashMap keeps insertion order. A repeated key keeps its first position but takes the
     * latest value.
     */
    private final Map<String, String> metadata = new LinkedHashMap();

    /**
     * The ID for the customer to associate with this card.
     *
     * @param customer customer to associate this card with
     * @return the builder
     */
    public final Builder setCustomer(String customer) {
      Intrinsics.checkNotNullParameter(customer, "customer");
      this.customer = customer;
      return this;
    }

    /**
     * Adds a key-value pair to the metadata.
     *
     * @param key the metadata key
     * @param value the metadata value
     * @return the builder
     */
    public final Builder putMetadata(String key, String value) {
      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(value, "value");
      this.metadata.put(key, value);
      return this;
    }

    /**
     * Adds all entries of the given map to the metadata.
     *
     * @param data additional metadata entries
     * @return the builder
     */
    public final Builder putAllMetadata(Map<String, String> data) {
      Intrinsics.checkNotNullParameter(data, "data");
      // Entries in data replace any existing values stored under the same keys.
      this.metadata.putAll(data);
      return this;
    }

    public final ReadReusableCardParameters build() {
      // An unset customer stays null. Metadata is never null here: with nothing added it is an
      // empty map, unlike NULL.
      return new ReadReusableCardParameters(this.customer, this.metadata, null);
    }
  }

  public final String getCustomer$terminalsdk_release() {
    return this.customer;
  }

  public final Map<String, String> getMetadata$terminalsdk_release() {
    return this.metadata;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public static void NULL$annotations() {
    }

    public final ReadReusableCardParameters getNULL() {
      return ReadReusableCardParameters.NULL;
    }
  }
}
