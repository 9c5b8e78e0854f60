package com.stripe.stripeterminal.api;

import com.stripe.stripeterminal.model.internal.RestReader;

import java.util.List;

import unnamed.bx1;

public final class ListAllReadersResponse {
    /**
     * Filled from the response's data array, with one RestReader per entry.
     */
    @bx1("data")
    private List<RestReader> readerList;

    public final List<RestReader> getReaderList() {
        return readerList;
    }
}
