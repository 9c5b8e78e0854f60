/*
 * Storage operations for trace records: read all, insert one or many, clear.
 */
package com.stripe.stripeterminal.storage;

import java.util.List;

public interface TraceDao {

    List<TraceEntity> getAll();

    void insert(TraceEntity trace);

    void insertAll(List<TraceEntity> traces);

    void deleteAll();
}
