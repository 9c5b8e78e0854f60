/*
 * Forwards each TerminalListener callback to a wrapped listener after writing a debug log line
 * that names the callback and its argument. The wrapped listener is a mutable field, so
 * setListener redirects all later callbacks without the proxy itself being replaced wherever it is
 * registered. The logger is static and shared by all proxy instances.
 */
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.callable.TerminalListener;
import com.stripe.stripeterminal.log.Log;
import com.stripe.stripeterminal.model.external.ConnectionStatus;
import com.stripe.stripeterminal.model.external.PaymentStatus;
import com.stripe.stripeterminal.model.external.Reader;
import com.stripe.stripeterminal.model.external.ReaderEvent;

import java.util.Locale;

import unnamed.DefaultConstructorMarker;
import unnamed.StringBuilders;

/**
 * Hides the real listener from the outside world, provides logging and allows the listener to be
 * replaced through setListener.
 */
public final class TerminalListenerProxy implements TerminalListener {
    public static final Companion Companion = new Companion(null);
    private static final Log LOGGER = Log.Companion.getLogger$terminalsdk_release(TerminalListenerProxy.class);
    /**
     * Not final: setListener replaces it, and each callback reads it at call time.
     */
    private TerminalListener listener;

    public TerminalListenerProxy(TerminalListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnectionStatusChange(ConnectionStatus status) {
        LOGGER.d("onConnectionStatusChange(" + status + ")");
        listener.onConnectionStatusChange(status);
    }

    @Override
    public void onPaymentStatusChange(PaymentStatus status) {
        LOGGER.d("onPaymentStatusChange(" + status + ")");
        listener.onPaymentStatusChange(status);
    }

    @Override
    public void onReportLowBatteryWarning() {
        LOGGER.d("onReportLowBatteryWarning");
        listener.onReportLowBatteryWarning();
    }

    @Override
    public void onReportReaderEvent(ReaderEvent event) {
        // event.toString() is called before forwarding, so the event must be non-null here.
        LOGGER.d(String.format(Locale.US, "onReportReaderEvent(%s)", event.toString()));
        listener.onReportReaderEvent(event);
    }

    @Override
    public void onUnexpectedReaderDisconnect(Reader reader) {
        // Only the serial number is logged, and getSerialNumber is called before forwarding, so
        // the reader must be non-null.
        LOGGER.d(StringBuilders.create("onUnexpectedReaderDisconnect(").append(reader.getSerialNumber()).append(')').toString());
        listener.onUnexpectedReaderDisconnect(reader);
    }

    public final void setListener(TerminalListener listener) {
        this.listener = listener;
    }

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
