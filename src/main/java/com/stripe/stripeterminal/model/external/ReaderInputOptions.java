package com.stripe.stripeterminal.model.external;

import java.util.List;

import unnamed.nq2;
import unnamed.zn2;

/**
 * Contains supported reader input options.
 *
 * @property options the list of supported options
 */
public final class ReaderInputOptions {
  private final List<ReaderInputOption> options;

  public ReaderInputOptions(List<? extends ReaderInputOption> options) {
    nq2.f(options, "options");
    // The list is stored as given, without copying it.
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
    // Each option is rendered by its display name, and " / " is passed as the separator.
    return zn2.i(options, " / ", null, null, 0, null, ReaderInputOptions$toString$1.INSTANCE, 30);
  }
}
