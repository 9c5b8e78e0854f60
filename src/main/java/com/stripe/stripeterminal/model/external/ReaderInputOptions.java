/*
 * Holds the list of input methods a reader accepts and renders it as readable text, each option
 * shown by its display name and separated by slashes.
 */
package com.stripe.stripeterminal.model.external;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Contains supported reader input options.
 *
 * @property options the list of supported options
 */
public final class ReaderInputOptions {
  private final List<ReaderInputOption> options;

  public ReaderInputOptions(List<? extends ReaderInputOption> options) {
    Intrinsics.checkNotNullParameter(options, "options");
    // The cast only narrows the wildcard type for storage; no copy is made.
    this.options = (List<ReaderInputOption>) options;
  }

  public enum ReaderInputOption {
    NONE("None"),
    INSERT("Insert"),
    SWIPE("Swipe"),
    TAP("Tap");

    private final String displayName;

    ReaderInputOption(String displayName) {
      this.displayName = displayName;
    }

    @Override
    public String toString() {
      return this.displayName;
    }
  }

  @Override
  public String toString() {
    // With empty prefix and suffix and limit -1 nothing is truncated, so "..." never appears; for
    // example [INSERT, TAP] gives "Insert / Tap", and an empty list gives "".
    return CollectionsKt.joinToString(options, " / ", "", "", -1, "...", ReaderInputOptions$toString$1.INSTANCE);
  }
}
