/*
 * Implements the trace storage interface on top of a database object, mapping TraceEntity objects
 * to and from rows of the traces table. Inserts go through one insertion adapter that binds a
 * trace's nine fields into an insert-or-replace statement. Deletion runs a shared DELETE
 * statement, and reads map every row back into a new TraceEntity. Each write runs in its own
 * transaction and commits only if its statement completes without throwing. Every method first
 * asserts that the caller is not inside a suspending transaction.
 */
package com.stripe.stripeterminal.storage;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import unnamed.CursorUtil;
import unnamed.Database;
import unnamed.DbUtils;
import unnamed.ExecutableStatement;
import unnamed.FrameworkStatement;
import unnamed.InsertionAdapter;
import unnamed.QuerySql;
import unnamed.SharedStatement;
import unnamed.SqlStatement;

public final class TraceDao_Impl implements TraceDao {
  private final Database __db;

  /**
   * Built once in the constructor and reused by both insert and insertAll, so the SQL text and
   * binding logic live in one place.
   */
  private final InsertionAdapter<TraceEntity> __insertionAdapterOfTraceEntity;

  /**
   * Acquired and released around each deleteAll call rather than rebuilt every time.
   */
  private final SharedStatement __preparedStmtOfDeleteAll;

  public TraceDao_Impl(Database __db) {
    this.__db = __db;
    this.__insertionAdapterOfTraceEntity = new InsertionAdapter<TraceEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE replaces any existing row that conflicts on a unique key. nullif(?, 0)
        // turns a uid of 0 into NULL, while any other uid, such as 7, is stored as given.
        return "INSERT OR REPLACE INTO `traces` (`startTimeMs`,`id`,`method`,`request`,`accountId`,`exception`,`totalTimeMs`,`response`,`uid`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Parameter indices 1 to 9 must match the column order in the query above, so reordering
      // either one silently swaps fields.
      @Override
      public void bind(SqlStatement statement, TraceEntity value) {
        ((FrameworkStatement) statement).delegate.bindLong(1, value.getStartTimeMs());
        if (value.getId() == null) {
          ((FrameworkStatement) statement).delegate.bindNull(2);
        } else {
          ((FrameworkStatement) statement).delegate.bindString(2, value.getId());
        }
        if (value.getMethod() == null) {
          ((FrameworkStatement) statement).delegate.bindNull(3);
        } else {
          ((FrameworkStatement) statement).delegate.bindString(3, value.getMethod());
        }
        if (value.getRequest() == null) {
          ((FrameworkStatement) statement).delegate.bindNull(4);
        } else {
          ((FrameworkStatement) statement).delegate.bindString(4, value.getRequest());
        }
        if (value.getAccountId() == null) {
          ((FrameworkStatement) statement).delegate.bindNull(5);
        } else {
          ((FrameworkStatement) statement).delegate.bindString(5, value.getAccountId());
        }
        if (value.getException() == null) {
          ((FrameworkStatement) statement).delegate.bindNull(6);
        } else {
          ((FrameworkStatement) statement).delegate.bindString(6, value.getException());
        }
        // totalTimeMs is a boxed Long, and bindLong unboxes it only after the null check, which
        // avoids a NullPointerException.
        if (value.getTotalTimeMs() == null) {
          ((FrameworkStatement) statement).delegate.bindNull(7);
        } else {
          ((FrameworkStatement) statement).delegate.bindLong(7, value.getTotalTimeMs());
        }
        if (value.getResponse() == null) {
          ((FrameworkStatement) statement).delegate.bindNull(8);
        } else {
          ((FrameworkStatement) statement).delegate.bindString(8, value.getResponse());
        }
        ((FrameworkStatement) statement).delegate.bindLong(9, value.getUid());
      }
    };
    // No parameters are bound, so every row in the traces table is removed.
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM traces";
        return _query;
      }
    };
  }

  @Override
  public void insert(TraceEntity trace) {
    __db.assertNotSuspendingTransaction();
    // Wrapping the insert in a transaction makes endTransaction roll it back if the adapter throws
    // before setTransactionSuccessful runs.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTraceEntity.insert(trace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<TraceEntity> traces) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure partway through rolls back the
      // rows already inserted. An empty list commits nothing.
      __insertionAdapterOfTraceEntity.insert(traces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins. It is released in the finally block
    // after endTransaction, so it is returned even when execution throws.
    final SqlStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      ((ExecutableStatement) _stmt).execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TraceEntity> getAll() {
    final String _sql = "SELECT * FROM traces";
    // The second argument is 0 because the query has no bound parameters.
    final QuerySql _statement = QuerySql.create(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = CursorUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop, so they do not depend on the
      // table's column order.
      final int _cursorIndexOfStartTimeMs = DbUtils.columnHelper.getColumnIndex(_cursor, "startTimeMs");
      final int _cursorIndexOfId = DbUtils.columnHelper.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfMethod = DbUtils.columnHelper.getColumnIndex(_cursor, "method");
      final int _cursorIndexOfRequest = DbUtils.columnHelper.getColumnIndex(_cursor, "request");
      final int _cursorIndexOfAccountId = DbUtils.columnHelper.getColumnIndex(_cursor, "accountId");
      final int _cursorIndexOfException = DbUtils.columnHelper.getColumnIndex(_cursor, "exception");
      final int _cursorIndexOfTotalTimeMs = DbUtils.columnHelper.getColumnIndex(_cursor, "totalTimeMs");
      final int _cursorIndexOfResponse = DbUtils.columnHelper.getColumnIndex(_cursor, "response");
      final int _cursorIndexOfUid = DbUtils.columnHelper.getColumnIndex(_cursor, "uid");
      // The list is presized to the row count so it does not grow during the loop.
      final List<TraceEntity> _result = new ArrayList<TraceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpStartTimeMs;
        _tmpStartTimeMs = _cursor.getLong(_cursorIndexOfStartTimeMs);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        final String _tmpRequest;
        _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
        final String _tmpAccountId;
        _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        final String _tmpException;
        _tmpException = _cursor.getString(_cursorIndexOfException);
        final Long _tmpTotalTimeMs;
        // getLong has no way to report NULL, so the explicit check keeps a missing totalTimeMs as
        // null instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfTotalTimeMs)) {
          _tmpTotalTimeMs = null;
        } else {
          _tmpTotalTimeMs = _cursor.getLong(_cursorIndexOfTotalTimeMs);
        }
        final String _tmpResponse;
        _tmpResponse = _cursor.getString(_cursorIndexOfResponse);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.add(new TraceEntity(_tmpStartTimeMs,_tmpId,_tmpMethod,_tmpRequest,_tmpAccountId,_tmpException,_tmpTotalTimeMs,_tmpResponse,_tmpUid));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query statement in finally frees both even if
      // building an entity throws.
      _cursor.close();
      _statement.release();
    }
  }
}
