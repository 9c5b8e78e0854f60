/*
 * Declares storage operations for EventEntity rows: insert one or many, read all, and delete all.
 */
package com.stripe.stripeterminal.storage;

import java.util.List;

public interface EventDao {
    void deleteAll();

    List<EventEntity> getAll();

    void insert(EventEntity eventEntity);

    void insertAll(List<EventEntity> list);
}
