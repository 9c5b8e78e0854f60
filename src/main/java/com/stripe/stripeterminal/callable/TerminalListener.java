package com.stripe.stripeterminal.callable;

import com.stripe.stripeterminal.model.external.ConnectionStatus;
import com.stripe.stripeterminal.model.external.PaymentStatus;
import com.stripe.stripeterminal.model.external.Reader;
import com.stripe.stripeterminal.model.external.ReaderEvent;

import unnamed.nq2;

/**
 * Listener for events that occur when interacting with connected readers.
 */
public interface TerminalListener {

    /**
     * This function is called when the Terminal's {@link ConnectionStatus} changes.
     */
    void onConnectionStatusChange(ConnectionStatus status);

    /**
     * This function is called when the Terminal's {@link PaymentStatus} changes.
     */
    void onPaymentStatusChange(PaymentStatus status);

    /**
     * This function is called when a {@link Reader} reports a low battery.
     */
    void onReportLowBatteryWarning();

    /**
     * This function is called with a {@link ReaderEvent} reported by the reader.
     */
    void onReportReaderEvent(ReaderEvent event);

    /**
     * This function is called when the Terminal disconnects from a {@link Reader}
     * unexpectedly.
     *
     * @param reader The {@link Reader} that the Terminal disconnected from.
     */
    void onUnexpectedReaderDisconnect(Reader reader);

    /**
     * Static fallbacks that take the listener as $this. None covers onUnexpectedReaderDisconnect,
     * so every implementation must supply that one itself.
     */
    @SuppressWarnings("unused")
    final class DefaultImpls {
        /**
         * Does nothing beyond passing status to nq2.f; $this is never used.
         */
        public static void onConnectionStatusChange(
            TerminalListener $this,
            ConnectionStatus status
        ) {
            nq2.f(status, "status");
        }

        public static void onPaymentStatusChange(
            TerminalListener $this,
            PaymentStatus status
        ) {
            nq2.f(status, "status");
        }

        /**
         * Has no argument to pass on, so the fallback is empty.
         */
        public static void onReportLowBatteryWarning(TerminalListener $this) {
            // no-op
        }

        /**
         * Like the status fallbacks, only event reaches nq2.f and nothing else happens.
         */
        public static void onReportReaderEvent(
            TerminalListener $this,
            ReaderEvent event
        ) {
            nq2.f(event, "event");
        }
    }
}
