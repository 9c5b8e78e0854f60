/*
 * Lists the Verifone P400 readers the API reports for a connection token and location, and turns
 * each returned REST record into the external Reader model. The constructor stores an API client
 * and a request factory. discoverReaders builds a list request with the factory, sends it through
 * the client and maps the returned records one by one with ReaderMaker.
 */
package com.stripe.stripeterminal.ipreader;

import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.api.ApiRequestFactory;
import com.stripe.stripeterminal.model.external.DeviceType;
import com.stripe.stripeterminal.model.external.Reader;
import com.stripe.stripeterminal.model.internal.RestReader;
import com.stripe.stripeterminal.model.internal.makers.ReaderMaker;

import java.util.ArrayList;
import java.util.List;

import unnamed.Iterables;
import unnamed.Lists;
import unnamed.Preconditions;

public final class IpReaderController {
    private final ApiClient apiClient;
    private final ApiRequestFactory apiRequestFactory;

    public IpReaderController(ApiClient apiClient, ApiRequestFactory apiRequestFactory) {
        Preconditions.checkParameter(apiClient, "apiClient");
        Preconditions.checkParameter(apiRequestFactory, "apiRequestFactory");
        this.apiClient = apiClient;
        this.apiRequestFactory = apiRequestFactory;
    }

    /**
     * The device type is always VERIFONE_P400. Only connectionToken goes through
     * Preconditions.checkParameter; locationId is forwarded to the request factory without a
     * check.
     */
    public final List<Reader> discoverReaders(
            String connectionToken, String locationId) {
        Preconditions.checkParameter(connectionToken, "connectionToken");
        List<RestReader> readerList =
                this.apiClient
                        .listAllReaders(
                                this.apiRequestFactory.listAllReaders(
                                        connectionToken, DeviceType.VERIFONE_P400, locationId))
                        .getReaderList();
        // When the response has no reader list, the method returns Lists.EMPTY. Otherwise it
        // returns a new list that keeps the response order, with one Reader per record.
        if (readerList != null) {
            ArrayList readers = new ArrayList(Iterables.collectionSizeOrDefault(readerList, 10));
            for (RestReader reader : (Iterable<RestReader>) readerList) {
                readers.add(ReaderMaker.Companion.from(reader));
            }
            return readers;
        }
        return Lists.EMPTY;
    }
}
