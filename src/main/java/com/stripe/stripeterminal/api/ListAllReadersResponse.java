/*
 * Holds the reader list parsed from a list-readers response, where Gson maps the JSON "data" array
 * to readerList.
 */
package com.stripe.stripeterminal.api;

import com.stripe.stripeterminal.model.internal.RestReader;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ListAllReadersResponse {
    @SerializedName("data")
    private List<RestReader> readerList;

    public final List<RestReader> getReaderList() {
        return readerList;
    }
}
