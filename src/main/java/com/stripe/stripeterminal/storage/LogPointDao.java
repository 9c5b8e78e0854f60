/*
 * Declares storage operations for LogPointEntity rows: insert one or many, read all or those for
 * one trace string, and delete all.
 */
package com.stripe.stripeterminal.storage;

import java.util.List;

public interface LogPointDao {
    void deleteAll();

    List<LogPointEntity> getAll();

    List<LogPointEntity> getLogPointsForTrace(String str);

    void insert(LogPointEntity logPointEntity);

    void insertAll(List<LogPointEntity> list);
}
