package com.stripe.stripeterminal.model.external;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Signifies an error with the connection token.
 */
public final class ConnectionTokenException extends Exception {
  public ConnectionTokenException(String message) {
    // Passing mask 2 marks the cause as omitted, so this exception is created with a null cause.
    this(message, null, 2, null);
  }

  public ConnectionTokenException(String message, Throwable cause) {
    super(message, cause);
    Intrinsics.checkNotNullParameter(message, "message");
  }

  // Default-argument bridge: bit 2 of the mask means the cause was omitted.
  public ConnectionTokenException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
    // Only bit 2 is read; any other mask bits and the marker are ignored.
    this(message, (mask & 2) != 0 ? null : cause);
  }
}
