/*
 * Routes each reader operation to one of several concrete adapters, chosen by discoverReaders from
 * the configuration's device type and simulated flag. The chosen adapter is kept in
 * currentAdapter, and later calls forward to it, so discoverReaders must run first. Before that,
 * the cancel, disconnect and installUpdate calls do nothing. The checkForUpdate,
 * collectPaymentMethod, connectReader and readReusableCard calls throw a TerminalException naming
 * the missing step. Calls that can fail run inside try blocks whose catch hands the throwable to
 * sneakyThrow, so it leaves the method unchanged.
 */
package com.stripe.stripeterminal.adapter;

import com.stripe.stripeterminal.callable.DiscoveryListener;
import com.stripe.stripeterminal.callable.ReaderDisplayListener;
import com.stripe.stripeterminal.callable.ReaderSoftwareUpdateListener;
import com.stripe.stripeterminal.model.external.DiscoveryConfiguration;
import com.stripe.stripeterminal.model.external.PaymentIntent;
import com.stripe.stripeterminal.model.external.Reader;
import com.stripe.stripeterminal.model.external.ReaderSoftwareUpdate;
import com.stripe.stripeterminal.model.external.TerminalException;
import com.stripe.stripeterminal.model.internal.PaymentMethodData;

import unnamed.mn2;
import unnamed.nq2;

public final class MasterAdapter extends Adapter {
  private final BbposBluetoothAdapter bbposBluetoothAdapter;
  /**
   * Unlike the other adapters given to the constructor, this one is not passed to the argument
   * checks and may be null. discoverReaders throws for the COTS device type ordinal in that case.
   */
  private final CotsProxyAdapter cotsAdapter;
  /**
   * Null until the first discoverReaders call picks an adapter. Each later discovery overwrites
   * it, and every other method reads it to decide where to forward.
   */
  private Adapter currentAdapter;
  private final IpReaderAdapter ipReaderAdapter;
  private final SimulatedBbposAdapter simulatedBbposAdapter;

  public MasterAdapter(BbposBluetoothAdapter bbposBluetoothAdapter, CotsProxyAdapter cotsAdapter, IpReaderAdapter ipReaderAdapter, SimulatedBbposAdapter simulatedBbposAdapter) {
    super(null, 1, null);
    nq2.f(bbposBluetoothAdapter, "bbposBluetoothAdapter");
    nq2.f(ipReaderAdapter, "ipReaderAdapter");
    nq2.f(simulatedBbposAdapter, "simulatedBbposAdapter");
    this.bbposBluetoothAdapter = bbposBluetoothAdapter;
    this.cotsAdapter = cotsAdapter;
    this.ipReaderAdapter = ipReaderAdapter;
    this.simulatedBbposAdapter = simulatedBbposAdapter;
  }

  /**
   * Does nothing when no adapter has been picked yet, so cancelling before discovery is not an
   * error.
   */
  @Override // com.stripe.stripeterminal.adapter.Adapter
  public void cancelCollectPaymentMethod$terminalsdk_release() {
    Adapter adapter = this.currentAdapter;
    if (adapter != null) {
      adapter.cancelCollectPaymentMethod$terminalsdk_release();
    }
  }

  @Override // com.stripe.stripeterminal.adapter.Adapter
  public void cancelDiscoverReaders$terminalsdk_release(boolean flag) {
    Adapter adapter = this.currentAdapter;
    if (adapter != null) {
      adapter.cancelDiscoverReaders$terminalsdk_release(flag);
    }
  }

  @Override // com.stripe.stripeterminal.adapter.Adapter
  public ReaderSoftwareUpdate checkForUpdate$terminalsdk_release() {
    try {
      Adapter adapter = this.currentAdapter;
      if (adapter != null) {
        if (adapter != null) {
          return adapter.checkForUpdate$terminalsdk_release();
        }
        nq2.l();
        throw null;
      }
      // Reached only when discoverReaders has never selected an adapter. The catch below passes
      // this exception through sneakyThrow to the caller as is.
      throw new TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, "DiscoverReaders must be called before checkForUpdate", null, 4, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override // com.stripe.stripeterminal.adapter.Adapter
  public PaymentMethodData collectPaymentMethod$terminalsdk_release(PaymentIntent paymentIntent, ReaderDisplayListener readerDisplayListener) {
    try {
      nq2.f(paymentIntent, "paymentIntent");
      nq2.f(readerDisplayListener, "listener");
      Adapter adapter = this.currentAdapter;
      if (adapter != null) {
        if (adapter != null) {
          return adapter.collectPaymentMethod$terminalsdk_release(paymentIntent, readerDisplayListener);
        }
        nq2.l();
        throw null;
      }
      throw new TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, "DiscoverReaders must be called before collectPaymentMethod", null, 4, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override // com.stripe.stripeterminal.adapter.Adapter
  public Reader connectReader$terminalsdk_release(Reader reader) {
    try {
      nq2.f(reader, "reader");
      Adapter adapter = this.currentAdapter;
      if (adapter != null) {
        if (adapter != null) {
          return adapter.connectReader$terminalsdk_release(reader);
        }
        nq2.l();
        throw null;
      }
      throw new TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, "DiscoverReaders must be called before connectReader", null, 4, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Silently ignored before discovery. After it, the call is always forwarded, even if the
   * selected adapter never connected a reader.
   */
  @Override // com.stripe.stripeterminal.adapter.Adapter
  public void disconnectReader$terminalsdk_release() {
    Adapter adapter = this.currentAdapter;
    if (adapter != null) {
      adapter.disconnectReader$terminalsdk_release();
    }
  }

  /**
   * Picks the adapter by device type ordinal and stores it before forwarding the discovery
   * request. For example, ordinal 0 with isSimulated() true selects simulatedBbposAdapter, ordinal
   * 3 with it false selects bbposBluetoothAdapter, and ordinal 1 selects cotsAdapter.
   */
  @Override // com.stripe.stripeterminal.adapter.Adapter
  public void discoverReaders$terminalsdk_release(DiscoveryConfiguration discoveryConfiguration, DiscoveryListener discoveryListener) {
    try {
      nq2.f(discoveryConfiguration, "config");
      nq2.f(discoveryListener, "listener");
      int ordinal = discoveryConfiguration.getDeviceType().ordinal();
      Adapter adapter;
      if (ordinal == 1) {
        adapter = this.cotsAdapter;
        if (adapter == null) {
          throw new TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, "The COTS SDK needs to be included", null, 4, null);
        }
      } else if (ordinal == 2) {
        // Ordinal 2 always fails here, before currentAdapter changes, so any previously chosen
        // adapter stays in place.
        throw new TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, "Ip connected reader support coming soon", null, 4, null);
      } else if (ordinal != 0 && ordinal != 3) {
        throw new mn2();
      } else if (discoveryConfiguration.isSimulated()) {
        adapter = this.simulatedBbposAdapter;
      } else {
        adapter = this.bbposBluetoothAdapter;
      }
      // This is stored before delegating, so if the adapter's own discovery throws, later calls
      // still route to it. Switching to another adapter makes no call on the one it replaces.
      this.currentAdapter = adapter;
      if (adapter != null) {
        adapter.discoverReaders$terminalsdk_release(discoveryConfiguration, discoveryListener);
      } else {
        nq2.l();
        throw null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Like cancel and disconnect, this quietly does nothing if no adapter is selected. The caller
   * gets no error, and this class never invokes the listener.
   */
  @Override // com.stripe.stripeterminal.adapter.Adapter
  public void installUpdate$terminalsdk_release(ReaderSoftwareUpdate readerSoftwareUpdate, ReaderSoftwareUpdateListener readerSoftwareUpdateListener) throws TerminalException {
    nq2.f(readerSoftwareUpdate, "update");
    nq2.f(readerSoftwareUpdateListener, "listener");
    Adapter adapter = this.currentAdapter;
    if (adapter != null) {
      adapter.installUpdate$terminalsdk_release(readerSoftwareUpdate, readerSoftwareUpdateListener);
    }
  }

  @Override // com.stripe.stripeterminal.adapter.Adapter
  public PaymentMethodData readReusableCard$terminalsdk_release(ReaderDisplayListener readerDisplayListener) {
    try {
      nq2.f(readerDisplayListener, "listener");
      Adapter adapter = this.currentAdapter;
      if (adapter != null) {
        if (adapter != null) {
          return adapter.readReusableCard$terminalsdk_release(readerDisplayListener);
        }
        nq2.l();
        throw null;
      }
      throw new TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, "DiscoverReaders must be called before readReusableCard", null, 4, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
