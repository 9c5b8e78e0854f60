package com.stripe.stripeterminal.callable;

import com.stripe.stripeterminal.model.external.PaymentMethod;

/**
 * Adds a success path to the methods declared by ErrorCallback.
 */
public interface PaymentMethodCallback extends ErrorCallback {

    /**
     * This function is called with a {@link PaymentMethod} when the operation
     * completes successfully.
     */
    void onSuccess(PaymentMethod paymentMethod);
}
