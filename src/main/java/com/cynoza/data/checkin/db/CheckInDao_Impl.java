/*
 * Persists check-in actions and reads them back, either alone or as full bookings with their
 * related records, through a RoomDatabase. Writes use one insertion adapter for check_in_action
 * and two reusable delete statements, and each write runs inside a database transaction. Booking
 * reads share one pattern: walk the booking cursor once to collect keys into per-relation maps,
 * rewind it, run one batched IN query per related table (at most 999 keys per query), then walk it
 * again to assemble FullBooking objects from the filled maps. Customers nest a second level: their
 * custom field values are loaded by customer uri before the customer rows are built. Enum columns
 * are stored by constant name through private switch converters, while error codes, status types
 * and timestamps go through one shared DatabaseConverters instance.
 */
package com.cynoza.data.checkin.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.SharedSQLiteStatement;

import com.cynoza.data.DatabaseConverters;
import com.cynoza.data.checkin.model.Availability;
import com.cynoza.data.checkin.model.AvailabilityItem;
import com.cynoza.data.checkin.model.CheckInStatus;
import com.cynoza.data.checkin.model.MultiscanData;
import com.cynoza.network.model.CheckInErrorCode;
import com.cynoza.network.model.CheckInStatusType;
import com.cynoza.network.model.MultiScanningChoice;
import com.cynoza.network.model.MultiscanRestrictAmountType;
import com.cynoza.network.model.MultiscanRestrictDurationType;
import com.cynoza.network.model.MultiscanStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Concrete CheckInDao: every method runs its SQL against the RoomDatabase passed to the
 * constructor, and the only fields are the database, the shared converter and three reusable
 * statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckInDao_Impl extends CheckInDao {
    // Database that every query, transaction and invalidation-tracked LiveData in this class goes
    // through.
    private final RoomDatabase __db;

    // One converter instance serves both the insert binding and every read path, which is why
    // getRequiredConverters at the end returns an empty list.
    private final DatabaseConverters __databaseConverters = new DatabaseConverters();

    // Writes one CheckInActionEntity row per insert call; its SQL text and the order of its 14
    // bind indexes are fixed in the constructor and must stay in step.
    private final EntityInsertionAdapter<CheckInActionEntity> __insertionAdapterOfCheckInActionEntity;

    // Reusable parameterless delete; each use pairs acquire with release in a finally block so the
    // statement can be handed out again after a failure.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCheckIns;

    // Reusable delete that takes one timestamp bound, bound again at index 1 on every acquire
    // because the statement object is shared across calls.
    private final SharedSQLiteStatement __preparedStmtOfDeleteCheckIns;

    // Connects the insertion adapter and both delete statements to the given database; nothing is
    // executed here, the SQL only runs when a public method uses one of them.
    public CheckInDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCheckInActionEntity = new EntityInsertionAdapter<CheckInActionEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces a row that collides on a unique key instead of
                // failing. nullif(?, 0) turns an id of 0 into NULL, so an entity still holding id
                // 0 gets a key chosen by the database when id is an integer primary key, while a
                // non-zero id overwrites that row. The column list order must match bind indexes 1
                // to 14 below.
                return "INSERT OR REPLACE INTO `check_in_action` (`id`,`timestamp`,`title`,`qrCode`,`dryScan`,`scanningChoice`,`errorCode`,`warningCode`,`multiscanStatus`,`multiscanTitle`,`isUpdated`,`synced`,`requestJson`,`bookingPk`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CheckInActionEntity value) {
                // Index 1 feeds nullif: id 0 binds 0 and is stored as NULL, so a new row gets a
                // fresh key; id 42 binds 42 and replaces any existing row 42.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTimestamp());
                // Nullable strings get an explicit bindNull, because binding a null through
                // bindString is rejected by the Android SQLite binding API.
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getQrCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getQrCode());
                }
                final int _tmp;
                // Booleans are stored as 1 or 0; the read paths convert back with != 0, so any
                // non-zero stored value reads as true.
                _tmp = value.getDryScan() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                // Scanning choice is stored by its constant name through the switch converter
                // below; a null choice becomes SQL NULL rather than reaching the converter.
                if (value.getScanningChoice() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, __MultiScanningChoice_enumToString(value.getScanningChoice()));
                }
                // Error and warning codes both go through the shared converter; whatever string it
                // returns, null included, is exactly what columns 7 and 8 hold, and the reads turn
                // it back with toCheckInErrorCode.
                final String _tmp_1 = __databaseConverters.fromCheckInErrorCode(value.getErrorCode());
                if (_tmp_1 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_1);
                }
                final String _tmp_2 = __databaseConverters.fromCheckInErrorCode(value.getWarningCode());
                if (_tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_2);
                }
                // Multiscan status is stored by constant name, mirrored on read by
                // __MultiscanStatus_stringToEnum.
                if (value.getMultiscanStatus() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, __MultiscanStatus_enumToString(value.getMultiscanStatus()));
                }
                if (value.getMultiscanTitle() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getMultiscanTitle());
                }
                final int _tmp_3;
                _tmp_3 = value.isUpdated() ? 1 : 0;
                stmt.bindLong(11, _tmp_3);
                final int _tmp_4;
                // synced is the flag the two delete statements and getPendingCheckInActions filter
                // on: 0 marks a pending action, any other value a synced one.
                _tmp_4 = value.getSynced() ? 1 : 0;
                stmt.bindLong(12, _tmp_4);
                if (value.getRequestJson() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRequestJson());
                }
                // bookingPk is a nullable Long; NULL marks an action with no booking, which is
                // exactly what getCheckInActionsWithoutBooking selects and what the booking join
                // queries leave out.
                if (value.getBookingPk() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getBookingPk());
                }
            }
        };
        this.__preparedStmtOfDeleteAllCheckIns = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes only rows whose synced value is non-zero and whose id is not referenced
                // by any check_in_conflict row; pending actions and actions that still have a
                // conflict stay. Column names in SQLite compare without regard to case, so
                // checkinActionID matches the checkinActionId column read by the conflict loader.
                final String _query = "DELETE FROM check_in_action WHERE synced <> 0 AND id NOT IN (SELECT c.checkinActionID FROM check_in_conflict c)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteCheckIns = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same rule as the full delete plus timestamp strictly below the bound: with bound
                // 1000, a synced, conflict-free row at 999 is removed and one at 1000 stays.
                final String _query = "DELETE FROM check_in_action WHERE timestamp < ? AND synced <> 0 AND id NOT IN (SELECT c.checkinActionID FROM check_in_conflict c)";
                return _query;
            }
        };
    }

    // Maps each MultiScanningChoice constant to its exact name; null in gives null out. A constant
    // without a case here throws on insert, so a new constant needs a case in this method and in
    // the reverse one.
    private String __MultiScanningChoice_enumToString(MultiScanningChoice _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
        case INCREASE:
            return "INCREASE";
        case DECREASE:
            return "DECREASE";
        case DRY_RUN:
            return "DRY_RUN";
        default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    // Exact, case-sensitive match on the stored name: "INCREASE" becomes INCREASE, while
    // "increase" throws IllegalArgumentException, which aborts the whole read that hit the row.
    private MultiScanningChoice __MultiScanningChoice_stringToEnum(String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
        case "INCREASE":
            return MultiScanningChoice.INCREASE;
        case "DECREASE":
            return MultiScanningChoice.DECREASE;
        case "DRY_RUN":
            return MultiScanningChoice.DRY_RUN;
        default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    // Turns a stored amount-restriction name back into the enum for customer rows; only the two
    // listed names are accepted and anything else throws.
    private MultiscanRestrictAmountType __MultiscanRestrictAmountType_stringToEnum(String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
        case "NOT_RESTRICTED":
            return MultiscanRestrictAmountType.NOT_RESTRICTED;
        case "SPECIFIED_AMOUNT":
            return MultiscanRestrictAmountType.SPECIFIED_AMOUNT;
        default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    // Turns a stored duration-restriction name back into the enum for customer rows; note that
    // NOT_RESTRICTED is accepted here as well as in the amount converter, each mapping to its own
    // enum type.
    private MultiscanRestrictDurationType __MultiscanRestrictDurationType_stringToEnum(String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
        case "NOT_RESTRICTED":
            return MultiscanRestrictDurationType.NOT_RESTRICTED;
        case "AVAILABILITY":
            return MultiscanRestrictDurationType.AVAILABILITY;
        default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    // Name of a MultiscanStatus for the insert binding; a status without a case throws, so the
    // insert fails before anything is written.
    private String __MultiscanStatus_enumToString(MultiscanStatus _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
        case INCREASED:
            return "INCREASED";
        case DECREASED:
            return "DECREASED";
        case SAME:
            return "SAME";
        default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    // Reverse of the status mapping, used by every read of check_in_action rows; an unknown stored
    // name throws rather than yielding null.
    private MultiscanStatus __MultiscanStatus_stringToEnum(String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
        case "INCREASED":
            return MultiscanStatus.INCREASED;
        case "DECREASED":
            return MultiscanStatus.DECREASED;
        case "SAME":
            return MultiscanStatus.SAME;
        default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    // Fills _map in place: keys are availability pks whose values start as null and are replaced
    // by the loaded Availability. A key with no matching Availability row keeps null, which the
    // caller passes on as a null availability.
    private void __fetchRelationshipAvailabilityAscomCynozaDataCheckinModelAvailability(
            final LongSparseArray<Availability> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Split large key sets into chunks of at most 999 bind parameters
        if (_map.size() > 999) {
            // The chunk starts with null values and, after each recursive call, is copied back
            // with putAll; this differs from the list loaders because the results here are new
            // objects, not shared lists. Example: 2500 keys give chunk calls of 999, 999 and 502.
            LongSparseArray<Availability> _tmpInnerMap = new LongSparseArray<Availability>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipAvailabilityAscomCynozaDataCheckinModelAvailability(_tmpInnerMap);
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<Availability>(999);
                    _tmpIndex = 0;
                }
            }
            // Loads the last partial chunk; when the key count is an exact multiple of 999 the
            // counter is already 0 and nothing is left to run.
            if (_tmpIndex > 0) {
                __fetchRelationshipAvailabilityAscomCynozaDataCheckinModelAvailability(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        // The column order in this SELECT fixes the constant cursor indexes used below, so
        // reordering columns here means renumbering them there.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `pk`,`uri`,`startDate`,`endDate`,`days`,`inPast`,`capacity`,`bookingCount`,`customerBreakdown`,`customerBreakdownShort`,`headline`,`privateHeadline`,`name`,`sku` FROM `Availability` WHERE `pk` IN (");
        final int _inputSize = _map.size();
        // appendPlaceholders writes one "?" per key separated by commas, e.g. 3 keys give "?,?,?",
        // so the IN list always has as many parameters as keys to bind.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the keys starting at index 1 in LongSparseArray order, which is ascending by key;
        // the binding order does not affect which rows match.
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "pk");
            // If the key column is missing from the result, the method returns with every value
            // still null, so callers see no availability for any key.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed indexes are valid only because the SELECT list above names its columns
            // explicitly in this order.
            final int _cursorIndexOfPk = 0;
            final int _cursorIndexOfUri = 1;
            final int _cursorIndexOfStartDate = 2;
            final int _cursorIndexOfEndDate = 3;
            final int _cursorIndexOfDays = 4;
            final int _cursorIndexOfInPast = 5;
            final int _cursorIndexOfCapacity = 6;
            final int _cursorIndexOfBookingCount = 7;
            final int _cursorIndexOfCustomerBreakdown = 8;
            final int _cursorIndexOfCustomerBreakdownShort = 9;
            final int _cursorIndexOfHeadline = 10;
            final int _cursorIndexOfPrivateHeadline = 11;
            final int _cursorIndexOfName = 12;
            final int _cursorIndexOfSku = 13;
            while(_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row whose pk was not requested is skipped.
                if (_map.containsKey(_tmpKey)) {
                    final long _tmpPk;
                    _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                    final String _tmpUri;
                    if (_cursor.isNull(_cursorIndexOfUri)) {
                        _tmpUri = null;
                    } else {
                        _tmpUri = _cursor.getString(_cursorIndexOfUri);
                    }
                    // Start and end dates are read as nullable Longs and then turned into Calendar
                    // objects by the shared converter; a NULL column reaches the converter as
                    // null.
                    final Long _tmpStartDate;
                    if (_cursor.isNull(_cursorIndexOfStartDate)) {
                        _tmpStartDate = null;
                    } else {
                        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
                    }
                    final Calendar _tmpStartDate_1;
                    _tmpStartDate_1 = __databaseConverters.fromTimestamp(_tmpStartDate);
                    final Long _tmpEndDate;
                    if (_cursor.isNull(_cursorIndexOfEndDate)) {
                        _tmpEndDate = null;
                    } else {
                        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
                    }
                    final Calendar _tmpEndDate_1;
                    _tmpEndDate_1 = __databaseConverters.fromTimestamp(_tmpEndDate);
                    final int _tmpDays;
                    _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                    // inPast is stored as an integer and read back with != 0, matching how
                    // booleans are written elsewhere.
                    final boolean _tmpInPast;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfInPast);
                    _tmpInPast = _tmp != 0;
                    final int _tmpCapacity;
                    _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
                    final int _tmpBookingCount;
                    _tmpBookingCount = _cursor.getInt(_cursorIndexOfBookingCount);
                    final String _tmpCustomerBreakdown;
                    if (_cursor.isNull(_cursorIndexOfCustomerBreakdown)) {
                        _tmpCustomerBreakdown = null;
                    } else {
                        _tmpCustomerBreakdown = _cursor.getString(_cursorIndexOfCustomerBreakdown);
                    }
                    final String _tmpCustomerBreakdownShort;
                    if (_cursor.isNull(_cursorIndexOfCustomerBreakdownShort)) {
                        _tmpCustomerBreakdownShort = null;
                    } else {
                        _tmpCustomerBreakdownShort = _cursor.getString(_cursorIndexOfCustomerBreakdownShort);
                    }
                    final String _tmpHeadline;
                    if (_cursor.isNull(_cursorIndexOfHeadline)) {
                        _tmpHeadline = null;
                    } else {
                        _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
                    }
                    final String _tmpPrivateHeadline;
                    if (_cursor.isNull(_cursorIndexOfPrivateHeadline)) {
                        _tmpPrivateHeadline = null;
                    } else {
                        _tmpPrivateHeadline = _cursor.getString(_cursorIndexOfPrivateHeadline);
                    }
                    final AvailabilityItem _tmpItem;
                    // The nested AvailabilityItem exists only when name or sku is non-null; both
                    // NULL yields a null item, and a single non-null value still builds an item
                    // with the other field null.
                    if (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSku)) {
                        _tmpItem = null;
                    } else {
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpSku;
                        if (_cursor.isNull(_cursorIndexOfSku)) {
                            _tmpSku = null;
                        } else {
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        }
                        _tmpItem = new AvailabilityItem(_tmpName,_tmpSku);
                    }
                    // Note the argument order differs from the SELECT: the item goes third,
                    // between uri and the start date, while name and sku are the last two columns.
                    final Availability _value = new Availability(_tmpPk,_tmpUri,_tmpItem,_tmpStartDate_1,_tmpEndDate_1,_tmpDays,_tmpInPast,_tmpCapacity,_tmpBookingCount,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpHeadline,_tmpPrivateHeadline);
                    // Replaces the null placeholder for this key; a second row with the same pk
                    // would simply overwrite the first.
                    _map.put(_tmpKey, _value);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Each key is a booking pk whose value is a list owned by the caller; matching rows are
    // appended to that list, so after chunking nothing has to be copied back.
    private void __fetchRelationshipbookingCustomFieldValueAscomCynozaDataCheckinDbBookingCustomFieldValueEntity(
            final LongSparseArray<ArrayList<BookingCustomFieldValueEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<BookingCustomFieldValueEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<BookingCustomFieldValueEntity>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The chunk holds the caller's own list objects, so results added during the
                // recursive call land directly in the lists the caller later reads.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipbookingCustomFieldValueAscomCynozaDataCheckinDbBookingCustomFieldValueEntity(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<BookingCustomFieldValueEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipbookingCustomFieldValueAscomCynozaDataCheckinDbBookingCustomFieldValueEntity(_tmpInnerMap);
            }
            return;
        }
        // Loads booking custom field values for the requested booking pks; the query has no ORDER
        // BY, so list order is whatever order SQLite returns.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `pk`,`uri`,`name`,`displayValue`,`bookingPk` FROM `booking_custom_field_value` WHERE `bookingPk` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false);
        try {
            // Rows are matched by bookingPk; without that column in the result nothing is added
            // and every list stays empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "bookingPk");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfPk = 0;
            final int _cursorIndexOfUri = 1;
            final int _cursorIndexOfName = 2;
            final int _cursorIndexOfDisplayValue = 3;
            final int _cursorIndexOfBookingPk = 4;
            while(_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row whose bookingPk is not a requested key finds no list and is skipped; a
                // found list may gather several rows.
                ArrayList<BookingCustomFieldValueEntity> _tmpRelation = _map.get(_tmpKey, null);
                if (_tmpRelation != null) {
                    final long _tmpPk;
                    _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                    final String _tmpUri;
                    if (_cursor.isNull(_cursorIndexOfUri)) {
                        _tmpUri = null;
                    } else {
                        _tmpUri = _cursor.getString(_cursorIndexOfUri);
                    }
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpDisplayValue;
                    if (_cursor.isNull(_cursorIndexOfDisplayValue)) {
                        _tmpDisplayValue = null;
                    } else {
                        _tmpDisplayValue = _cursor.getString(_cursorIndexOfDisplayValue);
                    }
                    final long _tmpBookingPk;
                    _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
                    _tmpRelation.add(new BookingCustomFieldValueEntity(_tmpPk,_tmpUri,_tmpName,_tmpDisplayValue,_tmpBookingPk));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Appends check-in actions to the caller's per-booking lists, keyed by bookingPk, using the
    // same chunking and in-place filling as the other list loaders.
    private void __fetchRelationshipcheckInActionAscomCynozaDataCheckinDbCheckInActionEntity(
            final LongSparseArray<ArrayList<CheckInActionEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<CheckInActionEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<CheckInActionEntity>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipcheckInActionAscomCynozaDataCheckinDbCheckInActionEntity(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<CheckInActionEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipcheckInActionAscomCynozaDataCheckinDbCheckInActionEntity(_tmpInnerMap);
            }
            return;
        }
        // Selects every check_in_action column in the order of the insert statement, so the fixed
        // indexes below match the insert's bind indexes minus one.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `id`,`timestamp`,`title`,`qrCode`,`dryScan`,`scanningChoice`,`errorCode`,`warningCode`,`multiscanStatus`,`multiscanTitle`,`isUpdated`,`synced`,`requestJson`,`bookingPk` FROM `check_in_action` WHERE `bookingPk` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "bookingPk");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfTimestamp = 1;
            final int _cursorIndexOfTitle = 2;
            final int _cursorIndexOfQrCode = 3;
            final int _cursorIndexOfDryScan = 4;
            final int _cursorIndexOfScanningChoice = 5;
            final int _cursorIndexOfErrorCode = 6;
            final int _cursorIndexOfWarningCode = 7;
            final int _cursorIndexOfMultiscanStatus = 8;
            final int _cursorIndexOfMultiscanTitle = 9;
            final int _cursorIndexOfIsUpdated = 10;
            final int _cursorIndexOfSynced = 11;
            final int _cursorIndexOfRequestJson = 12;
            final int _cursorIndexOfBookingPk = 13;
            while(_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Only rows whose bookingPk is a requested key are kept; an action with a NULL
                // bookingPk can never match a requested key.
                ArrayList<CheckInActionEntity> _tmpRelation = _map.get(_tmpKey, null);
                if (_tmpRelation != null) {
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpTimestamp;
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpQrCode;
                    if (_cursor.isNull(_cursorIndexOfQrCode)) {
                        _tmpQrCode = null;
                    } else {
                        _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                    }
                    final boolean _tmpDryScan;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfDryScan);
                    _tmpDryScan = _tmp != 0;
                    final MultiScanningChoice _tmpScanningChoice;
                    final String _tmp_1;
                    // Scanning choice goes straight to the switch converter, which maps a null
                    // string to null and throws on an unknown name.
                    _tmp_1 = _cursor.getString(_cursorIndexOfScanningChoice);
                    _tmpScanningChoice = __MultiScanningChoice_stringToEnum(_tmp_1);
                    final CheckInErrorCode _tmpErrorCode;
                    final String _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfErrorCode)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfErrorCode);
                    }
                    // Error and warning codes are read as nullable strings and handed to the
                    // shared converter, mirroring fromCheckInErrorCode on insert.
                    _tmpErrorCode = __databaseConverters.toCheckInErrorCode(_tmp_2);
                    final CheckInErrorCode _tmpWarningCode;
                    final String _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfWarningCode)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfWarningCode);
                    }
                    _tmpWarningCode = __databaseConverters.toCheckInErrorCode(_tmp_3);
                    final MultiscanStatus _tmpMultiscanStatus;
                    final String _tmp_4;
                    _tmp_4 = _cursor.getString(_cursorIndexOfMultiscanStatus);
                    _tmpMultiscanStatus = __MultiscanStatus_stringToEnum(_tmp_4);
                    final String _tmpMultiscanTitle;
                    if (_cursor.isNull(_cursorIndexOfMultiscanTitle)) {
                        _tmpMultiscanTitle = null;
                    } else {
                        _tmpMultiscanTitle = _cursor.getString(_cursorIndexOfMultiscanTitle);
                    }
                    final boolean _tmpIsUpdated;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpdated);
                    _tmpIsUpdated = _tmp_5 != 0;
                    final boolean _tmpSynced;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfSynced);
                    // synced comes back as a boolean via != 0, the same flag the delete statements
                    // test with synced <> 0.
                    _tmpSynced = _tmp_6 != 0;
                    final String _tmpRequestJson;
                    if (_cursor.isNull(_cursorIndexOfRequestJson)) {
                        _tmpRequestJson = null;
                    } else {
                        _tmpRequestJson = _cursor.getString(_cursorIndexOfRequestJson);
                    }
                    final Long _tmpBookingPk;
                    if (_cursor.isNull(_cursorIndexOfBookingPk)) {
                        _tmpBookingPk = null;
                    } else {
                        _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
                    }
                    // Argument order matches the column order, so this constructor call and the
                    // insert binding describe the same 14 fields.
                    _tmpRelation.add(new CheckInActionEntity(_tmpId,_tmpTimestamp,_tmpTitle,_tmpQrCode,_tmpDryScan,_tmpScanningChoice,_tmpErrorCode,_tmpWarningCode,_tmpMultiscanStatus,_tmpMultiscanTitle,_tmpIsUpdated,_tmpSynced,_tmpRequestJson,_tmpBookingPk));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Appends conflicts to the caller's per-booking lists; each conflict also carries the id of
    // the action it refers to, the link the delete statements check.
    private void __fetchRelationshipcheckInConflictAscomCynozaDataCheckinDbCheckInConflictEntity(
            final LongSparseArray<ArrayList<CheckInConflictEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<CheckInConflictEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<CheckInConflictEntity>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipcheckInConflictAscomCynozaDataCheckinDbCheckInConflictEntity(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<CheckInConflictEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipcheckInConflictAscomCynozaDataCheckinDbCheckInConflictEntity(_tmpInnerMap);
            }
            return;
        }
        // Reads check_in_conflict rows for the requested bookings; checkinActionId here is the
        // same column the deletes test through NOT IN.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `id`,`timestamp`,`title`,`reason`,`errorCode`,`isError`,`checkinActionId`,`bookingPk` FROM `check_in_conflict` WHERE `bookingPk` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "bookingPk");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfTimestamp = 1;
            final int _cursorIndexOfTitle = 2;
            final int _cursorIndexOfReason = 3;
            final int _cursorIndexOfErrorCode = 4;
            final int _cursorIndexOfIsError = 5;
            final int _cursorIndexOfCheckinActionId = 6;
            final int _cursorIndexOfBookingPk = 7;
            while(_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                ArrayList<CheckInConflictEntity> _tmpRelation = _map.get(_tmpKey, null);
                if (_tmpRelation != null) {
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpTimestamp;
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpReason;
                    if (_cursor.isNull(_cursorIndexOfReason)) {
                        _tmpReason = null;
                    } else {
                        _tmpReason = _cursor.getString(_cursorIndexOfReason);
                    }
                    final CheckInErrorCode _tmpErrorCode;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfErrorCode)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfErrorCode);
                    }
                    _tmpErrorCode = __databaseConverters.toCheckInErrorCode(_tmp);
                    final boolean _tmpIsError;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsError);
                    // isError arrives as an integer and is turned into a boolean with != 0.
                    _tmpIsError = _tmp_1 != 0;
                    final long _tmpCheckinActionId;
                    _tmpCheckinActionId = _cursor.getLong(_cursorIndexOfCheckinActionId);
                    // The conflict's own bookingPk is nullable, unlike the key read above; the row
                    // was already matched through that same column.
                    final Long _tmpBookingPk;
                    if (_cursor.isNull(_cursorIndexOfBookingPk)) {
                        _tmpBookingPk = null;
                    } else {
                        _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
                    }
                    _tmpRelation.add(new CheckInConflictEntity(_tmpId,_tmpTimestamp,_tmpTitle,_tmpReason,_tmpErrorCode,_tmpIsError,_tmpCheckinActionId,_tmpBookingPk));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Appends status breakdown rows to the caller's per-booking lists, with the usual chunking and
    // in-place filling.
    private void __fetchRelationshipcheckInStatusBreakdownAscomCynozaDataCheckinDbCheckInStatusBreakdown(
            final LongSparseArray<ArrayList<CheckInStatusBreakdown>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<CheckInStatusBreakdown>> _tmpInnerMap = new LongSparseArray<ArrayList<CheckInStatusBreakdown>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipcheckInStatusBreakdownAscomCynozaDataCheckinDbCheckInStatusBreakdown(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<CheckInStatusBreakdown>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipcheckInStatusBreakdownAscomCynozaDataCheckinDbCheckInStatusBreakdown(_tmpInnerMap);
            }
            return;
        }
        // check_in_status_breakdown has no id column in this SELECT; each row is identified only
        // by its status uri and booking.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `statusUri`,`customerBreakdown`,`customerBreakdownShort`,`bookingPk` FROM `check_in_status_breakdown` WHERE `bookingPk` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "bookingPk");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfStatusUri = 0;
            final int _cursorIndexOfCustomerBreakdown = 1;
            final int _cursorIndexOfCustomerBreakdownShort = 2;
            final int _cursorIndexOfBookingPk = 3;
            while(_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                ArrayList<CheckInStatusBreakdown> _tmpRelation = _map.get(_tmpKey, null);
                if (_tmpRelation != null) {
                    final String _tmpStatusUri;
                    if (_cursor.isNull(_cursorIndexOfStatusUri)) {
                        _tmpStatusUri = null;
                    } else {
                        _tmpStatusUri = _cursor.getString(_cursorIndexOfStatusUri);
                    }
                    final String _tmpCustomerBreakdown;
                    if (_cursor.isNull(_cursorIndexOfCustomerBreakdown)) {
                        _tmpCustomerBreakdown = null;
                    } else {
                        _tmpCustomerBreakdown = _cursor.getString(_cursorIndexOfCustomerBreakdown);
                    }
                    final String _tmpCustomerBreakdownShort;
                    if (_cursor.isNull(_cursorIndexOfCustomerBreakdownShort)) {
                        _tmpCustomerBreakdownShort = null;
                    } else {
                        _tmpCustomerBreakdownShort = _cursor.getString(_cursorIndexOfCustomerBreakdownShort);
                    }
                    final long _tmpBookingPk;
                    _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
                    // All three strings may be null; the breakdown keeps them as they are, with no
                    // defaults.
                    _tmpRelation.add(new CheckInStatusBreakdown(_tmpStatusUri,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpBookingPk));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Loads the statuses linked to each booking through the booking_status_x_ref junction table
    // rather than through a foreign key on the status itself.
    private void __fetchRelationshipcheckinStatusAscomCynozaDataCheckinModelCheckInStatus(
            final LongSparseArray<ArrayList<CheckInStatus>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<CheckInStatus>> _tmpInnerMap = new LongSparseArray<ArrayList<CheckInStatus>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipcheckinStatusAscomCynozaDataCheckinModelCheckInStatus(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<CheckInStatus>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipcheckinStatusAscomCynozaDataCheckinModelCheckInStatus(_tmpInnerMap);
            }
            return;
        }
        // One row per junction link joined to its status on uri; a status linked twice to the same
        // booking would be added twice, and a link whose statusUri has no status row drops out of
        // the inner join.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `checkin_status`.`uri` AS `uri`,`checkin_status`.`pk` AS `pk`,`checkin_status`.`name` AS `name`,`checkin_status`.`unicode` AS `unicode`,`checkin_status`.`type` AS `type`,`checkin_status`.`hidden` AS `hidden`,`checkin_status`.`sortIndex` AS `sortIndex`,_junction.`bookingPk` FROM `booking_status_x_ref` AS _junction INNER JOIN `checkin_status` ON (_junction.`statusUri` = `checkin_status`.`uri`) WHERE _junction.`bookingPk` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false);
        try {
            // _junction.`bookingPk`
            final int _itemKeyIndex = 7;
            final int _cursorIndexOfUri = 0;
            final int _cursorIndexOfPk = 1;
            final int _cursorIndexOfName = 2;
            final int _cursorIndexOfUnicode = 3;
            final int _cursorIndexOfType = 4;
            final int _cursorIndexOfHidden = 5;
            final int _cursorIndexOfSortIndex = 6;
            while(_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                ArrayList<CheckInStatus> _tmpRelation = _map.get(_tmpKey, null);
                if (_tmpRelation != null) {
                    final String _tmpUri;
                    if (_cursor.isNull(_cursorIndexOfUri)) {
                        _tmpUri = null;
                    } else {
                        _tmpUri = _cursor.getString(_cursorIndexOfUri);
                    }
                    final long _tmpPk;
                    _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpUnicode;
                    if (_cursor.isNull(_cursorIndexOfUnicode)) {
                        _tmpUnicode = null;
                    } else {
                        _tmpUnicode = _cursor.getString(_cursorIndexOfUnicode);
                    }
                    final CheckInStatusType _tmpType;
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfType);
                    }
                    // The status type is read as a nullable string and converted by the shared
                    // converter, not by a local switch.
                    _tmpType = __databaseConverters.toCheckInStatusType(_tmp);
                    final boolean _tmpHidden;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfHidden);
                    _tmpHidden = _tmp_1 != 0;
                    // sortIndex is read into each status but the list is not sorted here;
                    // consumers that need order must sort by it.
                    final long _tmpSortIndex;
                    _tmpSortIndex = _cursor.getLong(_cursorIndexOfSortIndex);
                    _tmpRelation.add(new CheckInStatus(_tmpUri,_tmpPk,_tmpName,_tmpUnicode,_tmpType,_tmpHidden,_tmpSortIndex));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Two-level loader: for each requested booking pk it appends FullCustomer objects, each
    // pairing a customer row with its custom field values, which a nested loader fetches by
    // customer uri.
    private void __fetchRelationshipcustomerAscomCynozaDataCheckinDbFullCustomer(
            final LongSparseArray<ArrayList<FullCustomer>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<FullCustomer>> _tmpInnerMap = new LongSparseArray<ArrayList<FullCustomer>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipcustomerAscomCynozaDataCheckinDbFullCustomer(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<FullCustomer>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipcustomerAscomCynozaDataCheckinDbFullCustomer(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `pk`,`uri`,`name`,`checkInCode`,`checkInStatusUri`,`seatAssignment`,`bookingPk`,`scanAmount`,`maxScanAmount`,`restrictionAmountType`,`restrictionDurationType` FROM `customer` WHERE `bookingPk` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // This cursor is walked twice, once to gather customer uris and once to build the results,
        // with moveToPosition(-1) rewinding it in between.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "bookingPk");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfPk = 0;
            final int _cursorIndexOfUri = 1;
            final int _cursorIndexOfName = 2;
            final int _cursorIndexOfCheckInCode = 3;
            final int _cursorIndexOfCheckInStatusUri = 4;
            final int _cursorIndexOfSeatAssignment = 5;
            final int _cursorIndexOfBookingPk = 6;
            final int _cursorIndexOfScanAmount = 7;
            final int _cursorIndexOfMaxScanAmount = 8;
            final int _cursorIndexOfRestrictionAmountType = 9;
            final int _cursorIndexOfRestrictionDurationType = 10;
            // Keyed by customer uri, not pk, because the custom field values table links to
            // customers through customerUri.
            final ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>> _collectionCustomFieldValues = new ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>>(0);
            while (_cursor.moveToNext()) {
                // First pass: every customer row's uri gets an empty list; customers sharing a uri
                // share one list.
                final String _tmpKey = _cursor.getString(_cursorIndexOfUri);
                ArrayList<CustomerCustomFieldValueEntity> _tmpRelation = _collectionCustomFieldValues.getOrDefault(_tmpKey, null);
                if (_tmpRelation == null) {
                    _tmpRelation = new ArrayList<CustomerCustomFieldValueEntity>();
                    _collectionCustomFieldValues.put(_tmpKey, _tmpRelation);
                }
            }
            // Rewinds to before the first row so the building loop below sees every row again from
            // the start.
            _cursor.moveToPosition(-1);
            // Must run before the second pass: it fills the uri lists in place, and those lists
            // are attached to the FullCustomer objects built below.
            __fetchRelationshipcustomerCustomFieldValueAscomCynozaDataCheckinDbCustomerCustomFieldValueEntity(_collectionCustomFieldValues);
            while(_cursor.moveToNext()) {
                final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                ArrayList<FullCustomer> _tmpRelation_1 = _map.get(_tmpKey_1, null);
                if (_tmpRelation_1 != null) {
                    final CustomerEntity _tmpCustomer;
                    // The customer becomes null only when all 11 columns are NULL; any single
                    // non-null column builds a CustomerEntity.
                    if (_cursor.isNull(_cursorIndexOfPk) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCheckInCode) && _cursor.isNull(_cursorIndexOfCheckInStatusUri) && _cursor.isNull(_cursorIndexOfSeatAssignment) && _cursor.isNull(_cursorIndexOfBookingPk) && _cursor.isNull(_cursorIndexOfScanAmount) && _cursor.isNull(_cursorIndexOfMaxScanAmount) && _cursor.isNull(_cursorIndexOfRestrictionAmountType) && _cursor.isNull(_cursorIndexOfRestrictionDurationType)) {
                        _tmpCustomer = null;
                    } else {
                        final long _tmpPk;
                        _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                        final String _tmpUri;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmpUri = null;
                        } else {
                            _tmpUri = _cursor.getString(_cursorIndexOfUri);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpCheckInCode;
                        if (_cursor.isNull(_cursorIndexOfCheckInCode)) {
                            _tmpCheckInCode = null;
                        } else {
                            _tmpCheckInCode = _cursor.getString(_cursorIndexOfCheckInCode);
                        }
                        final String _tmpCheckInStatusUri;
                        if (_cursor.isNull(_cursorIndexOfCheckInStatusUri)) {
                            _tmpCheckInStatusUri = null;
                        } else {
                            _tmpCheckInStatusUri = _cursor.getString(_cursorIndexOfCheckInStatusUri);
                        }
                        final String _tmpSeatAssignment;
                        if (_cursor.isNull(_cursorIndexOfSeatAssignment)) {
                            _tmpSeatAssignment = null;
                        } else {
                            _tmpSeatAssignment = _cursor.getString(_cursorIndexOfSeatAssignment);
                        }
                        final long _tmpBookingPk;
                        _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
                        final MultiscanData _tmpMultiscanData;
                        // MultiscanData is null only when scan amount, max amount and both
                        // restriction types are all NULL; otherwise it is built, with max kept as
                        // a nullable Integer.
                        if (_cursor.isNull(_cursorIndexOfScanAmount) && _cursor.isNull(_cursorIndexOfMaxScanAmount) && _cursor.isNull(_cursorIndexOfRestrictionAmountType) && _cursor.isNull(_cursorIndexOfRestrictionDurationType)) {
                            _tmpMultiscanData = null;
                        } else {
                            final int _tmpScanAmount;
                            _tmpScanAmount = _cursor.getInt(_cursorIndexOfScanAmount);
                            final Integer _tmpMax;
                            if (_cursor.isNull(_cursorIndexOfMaxScanAmount)) {
                                _tmpMax = null;
                            } else {
                                _tmpMax = _cursor.getInt(_cursorIndexOfMaxScanAmount);
                            }
                            final MultiscanRestrictAmountType _tmpRestrictionAmountType;
                            final String _tmp;
                            // Both restriction types go through the local switch converters, so a
                            // name outside the two accepted ones throws and aborts the load.
                            _tmp = _cursor.getString(_cursorIndexOfRestrictionAmountType);
                            _tmpRestrictionAmountType = __MultiscanRestrictAmountType_stringToEnum(_tmp);
                            final MultiscanRestrictDurationType _tmpRestrictionDurationType;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfRestrictionDurationType);
                            _tmpRestrictionDurationType = __MultiscanRestrictDurationType_stringToEnum(_tmp_1);
                            _tmpMultiscanData = new MultiscanData(_tmpScanAmount,_tmpMax,_tmpRestrictionAmountType,_tmpRestrictionDurationType);
                        }
                        // Argument order differs from the SELECT: multiscan data comes before
                        // bookingPk, which is the seventh column but the last argument.
                        _tmpCustomer = new CustomerEntity(_tmpPk,_tmpUri,_tmpName,_tmpCheckInCode,_tmpCheckInStatusUri,_tmpSeatAssignment,_tmpMultiscanData,_tmpBookingPk);
                    }
                    // Looks the custom field list up again by this row's uri; a missing entry gets
                    // a fresh empty list so a FullCustomer never holds a null list.
                    ArrayList<CustomerCustomFieldValueEntity> _tmpCustomFieldValuesCollection = _collectionCustomFieldValues.getOrDefault(_cursor.getString(_cursorIndexOfUri), null);
                    if (_tmpCustomFieldValuesCollection == null) {
                        _tmpCustomFieldValuesCollection = new ArrayList<CustomerCustomFieldValueEntity>();
                    }
                    final FullCustomer _item_1 = new FullCustomer(_tmpCustomer,_tmpCustomFieldValuesCollection);
                    // Customers are appended in cursor order; the query has no ORDER BY.
                    _tmpRelation_1.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Like the pk-keyed loaders but keyed by customer uri in an ArrayMap; the lists are the
    // caller's own, so filling them in place is the whole result.
    private void __fetchRelationshipcustomerCustomFieldValueAscomCynozaDataCheckinDbCustomerCustomFieldValueEntity(
            final ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        if (_map.size() > 999) {
            ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // ArrayMap allows index access, so chunks are built with keyAt and valueAt, as in
                // the LongSparseArray loaders.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipcustomerCustomFieldValueAscomCynozaDataCheckinDbCustomerCustomFieldValueEntity(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipcustomerCustomFieldValueAscomCynozaDataCheckinDbCustomerCustomFieldValueEntity(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `pk`,`uri`,`name`,`displayValue`,`customerUri` FROM `customer_custom_field_value` WHERE `customerUri` IN (");
        // The key set size equals the map size, so one placeholder is written per uri.
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // A null uri is bound as NULL, which an SQL IN list never matches, so that entry's list
        // stays empty.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false);
        try {
            // Rows are matched by customerUri; without that column in the result every list stays
            // empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "customerUri");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfPk = 0;
            final int _cursorIndexOfUri = 1;
            final int _cursorIndexOfName = 2;
            final int _cursorIndexOfDisplayValue = 3;
            final int _cursorIndexOfCustomerUri = 4;
            while(_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // A value row whose customerUri was not requested finds no list and is skipped.
                ArrayList<CustomerCustomFieldValueEntity> _tmpRelation = _map.getOrDefault(_tmpKey, null);
                if (_tmpRelation != null) {
                    final long _tmpPk;
                    _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                    final String _tmpUri;
                    if (_cursor.isNull(_cursorIndexOfUri)) {
                        _tmpUri = null;
                    } else {
                        _tmpUri = _cursor.getString(_cursorIndexOfUri);
                    }
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpDisplayValue;
                    if (_cursor.isNull(_cursorIndexOfDisplayValue)) {
                        _tmpDisplayValue = null;
                    } else {
                        _tmpDisplayValue = _cursor.getString(_cursorIndexOfDisplayValue);
                    }
                    final String _tmpCustomerUri;
                    if (_cursor.isNull(_cursorIndexOfCustomerUri)) {
                        _tmpCustomerUri = null;
                    } else {
                        _tmpCustomerUri = _cursor.getString(_cursorIndexOfCustomerUri);
                    }
                    _tmpRelation.add(new CustomerCustomFieldValueEntity(_tmpPk,_tmpUri,_tmpName,_tmpDisplayValue,_tmpCustomerUri));
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Removes synced, conflict-free check-in actions regardless of age, using the shared
    // parameterless delete statement.
    @Override
    public void deleteAllCheckIns() {
        // Fails fast when called from inside a suspending transaction context, before any
        // statement is acquired.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCheckIns.acquire();
        // setTransactionSuccessful runs only when the delete returns normally; if it throws,
        // endTransaction rolls the delete back.
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded; callers cannot tell whether anything was
            // removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // The transaction ends first and the statement is released afterwards, both in
            // finally, so a failed delete still returns the statement for reuse.
            __db.endTransaction();
            __preparedStmtOfDeleteAllCheckIns.release(_stmt);
        }
    }

    // Same as deleteAllCheckIns but keeps rows whose timestamp is at or above the given bound; the
    // bound must use the same unit as the stored timestamp values.
    @Override
    public void deleteCheckIns(final long currentTimestamp) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCheckIns.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction starts, on the acquired statement, replacing
        // whatever value the previous call bound.
        _stmt.bindLong(_argIndex, currentTimestamp);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteCheckIns.release(_stmt);
        }
    }

    // Observable list of FullBooking, one element per check-in action that has a matching booking,
    // newest action first; the raw LiveData type carries List<FullBooking> values.
    @Override
    public LiveData getCheckInActions() {
        // The inner join drops actions whose bookingPk is NULL or has no booking row. Only booking
        // columns are selected, so cursor positions 0 to 15 below are the booking fields, with 0
        // being pk and 5 availabilityPk.
        final String _sql = "SELECT `b`.`pk` AS `pk`, `b`.`uri` AS `uri`, `b`.`uuid` AS `uuid`, `b`.`rebookedUUID` AS `rebookedUUID`, `b`.`rebookedPk` AS `rebookedPk`, `b`.`availabilityPk` AS `availabilityPk`, `b`.`contactName` AS `contactName`, `b`.`contactPk` AS `contactPk`, `b`.`isCanceled` AS `isCanceled`, `b`.`customerBreakdown` AS `customerBreakdown`, `b`.`customerBreakdownShort` AS `customerBreakdownShort`, `b`.`waiverCount` AS `waiverCount`, `b`.`amountDueDisplay` AS `amountDueDisplay`, `b`.`amountOverpaidDisplay` AS `amountOverpaidDisplay`, `b`.`amountDue` AS `amountDue`, `b`.`amountOverpaid` AS `amountOverpaid` FROM check_in_action c INNER JOIN booking b ON b.pk = c.bookingPk ORDER BY timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // A change to any listed table reruns call() and emits a new list; the true flag marks
        // that call() runs inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"customer_custom_field_value", "customer", "booking_custom_field_value", "booking_status_x_ref", "checkin_status", "check_in_status_breakdown", "Availability", "check_in_action", "check_in_conflict", "booking"}, true, new Callable<List<FullBooking>>() {
            @Override
            public List<FullBooking> call() throws Exception {
                // The booking query and the seven relation queries run in one transaction so they
                // all read the same database state.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true);
                    try {
                        // Six of the maps are keyed by booking pk and hold lists; the availability
                        // map is keyed by availability pk and holds single objects.
                        final LongSparseArray<ArrayList<FullCustomer>> _collectionCustomers = new LongSparseArray<ArrayList<FullCustomer>>();
                        final LongSparseArray<ArrayList<BookingCustomFieldValueEntity>> _collectionBookingCustomFields = new LongSparseArray<ArrayList<BookingCustomFieldValueEntity>>();
                        final LongSparseArray<ArrayList<CheckInStatus>> _collectionCheckinStatus = new LongSparseArray<ArrayList<CheckInStatus>>();
                        final LongSparseArray<ArrayList<CheckInStatusBreakdown>> _collectionStatusBreakdowns = new LongSparseArray<ArrayList<CheckInStatusBreakdown>>();
                        final LongSparseArray<Availability> _collectionAvailability = new LongSparseArray<Availability>();
                        final LongSparseArray<ArrayList<CheckInActionEntity>> _collectionCheckInActions = new LongSparseArray<ArrayList<CheckInActionEntity>>();
                        final LongSparseArray<ArrayList<CheckInConflictEntity>> _collectionCheckInConflicts = new LongSparseArray<ArrayList<CheckInConflictEntity>>();
                        while (_cursor.moveToNext()) {
                            // Column 0 is the booking pk. A booking with several actions appears
                            // on several rows; the get-or-create logic keeps one list per pk, so
                            // those rows share it.
                            final long _tmpKey = _cursor.getLong(0);
                            ArrayList<FullCustomer> _tmpCustomersCollection = _collectionCustomers.get(_tmpKey, null);
                            if (_tmpCustomersCollection == null) {
                                _tmpCustomersCollection = new ArrayList<FullCustomer>();
                                _collectionCustomers.put(_tmpKey, _tmpCustomersCollection);
                            }
                            final long _tmpKey_1 = _cursor.getLong(0);
                            ArrayList<BookingCustomFieldValueEntity> _tmpCustomFieldsCollection = _collectionBookingCustomFields.get(_tmpKey_1, null);
                            if (_tmpCustomFieldsCollection == null) {
                                _tmpCustomFieldsCollection = new ArrayList<BookingCustomFieldValueEntity>();
                                _collectionBookingCustomFields.put(_tmpKey_1, _tmpCustomFieldsCollection);
                            }
                            final long _tmpKey_2 = _cursor.getLong(0);
                            ArrayList<CheckInStatus> _tmpCheckinStatusCollection = _collectionCheckinStatus.get(_tmpKey_2, null);
                            if (_tmpCheckinStatusCollection == null) {
                                _tmpCheckinStatusCollection = new ArrayList<CheckInStatus>();
                                _collectionCheckinStatus.put(_tmpKey_2, _tmpCheckinStatusCollection);
                            }
                            final long _tmpKey_3 = _cursor.getLong(0);
                            ArrayList<CheckInStatusBreakdown> _tmpStatusBreakdownsCollection = _collectionStatusBreakdowns.get(_tmpKey_3, null);
                            if (_tmpStatusBreakdownsCollection == null) {
                                _tmpStatusBreakdownsCollection = new ArrayList<CheckInStatusBreakdown>();
                                _collectionStatusBreakdowns.put(_tmpKey_3, _tmpStatusBreakdownsCollection);
                            }
                            // Column 5 is the availability pk; a null placeholder is stored and
                            // the availability loader replaces it when a row is found.
                            final long _tmpKey_4 = _cursor.getLong(5);
                            _collectionAvailability.put(_tmpKey_4, null);
                            final long _tmpKey_5 = _cursor.getLong(0);
                            ArrayList<CheckInActionEntity> _tmpCheckInActionsCollection = _collectionCheckInActions.get(_tmpKey_5, null);
                            if (_tmpCheckInActionsCollection == null) {
                                _tmpCheckInActionsCollection = new ArrayList<CheckInActionEntity>();
                                _collectionCheckInActions.put(_tmpKey_5, _tmpCheckInActionsCollection);
                            }
                            final long _tmpKey_6 = _cursor.getLong(0);
                            ArrayList<CheckInConflictEntity> _tmpCheckInConflictsCollection = _collectionCheckInConflicts.get(_tmpKey_6, null);
                            if (_tmpCheckInConflictsCollection == null) {
                                _tmpCheckInConflictsCollection = new ArrayList<CheckInConflictEntity>();
                                _collectionCheckInConflicts.put(_tmpKey_6, _tmpCheckInConflictsCollection);
                            }
                        }
                        // Rewinds the booking cursor so the assembly loop re-reads every row after
                        // the relation maps are filled.
                        _cursor.moveToPosition(-1);
                        // Each loader fills only its own map, so their order does not matter; the
                        // customer loader also runs its own nested custom field query.
                        __fetchRelationshipcustomerAscomCynozaDataCheckinDbFullCustomer(_collectionCustomers);
                        __fetchRelationshipbookingCustomFieldValueAscomCynozaDataCheckinDbBookingCustomFieldValueEntity(_collectionBookingCustomFields);
                        __fetchRelationshipcheckinStatusAscomCynozaDataCheckinModelCheckInStatus(_collectionCheckinStatus);
                        __fetchRelationshipcheckInStatusBreakdownAscomCynozaDataCheckinDbCheckInStatusBreakdown(_collectionStatusBreakdowns);
                        __fetchRelationshipAvailabilityAscomCynozaDataCheckinModelAvailability(_collectionAvailability);
                        __fetchRelationshipcheckInActionAscomCynozaDataCheckinDbCheckInActionEntity(_collectionCheckInActions);
                        __fetchRelationshipcheckInConflictAscomCynozaDataCheckinDbCheckInConflictEntity(_collectionCheckInConflicts);
                        // The list is pre-sized to the row count since exactly one FullBooking is
                        // added per row.
                        final List<FullBooking> _result = new ArrayList<FullBooking>(_cursor.getCount());
                        while(_cursor.moveToNext()) {
                            final BookingEntity _tmpBooking;
                            // The booking is null only when all 16 booking columns are NULL; under
                            // the inner join pk always matches a booking row.
                            if (_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15)) {
                                _tmpBooking = null;
                            } else {
                                final long _tmpPk;
                                _tmpPk = _cursor.getLong(0);
                                final String _tmpUri;
                                if (_cursor.isNull(1)) {
                                    _tmpUri = null;
                                } else {
                                    _tmpUri = _cursor.getString(1);
                                }
                                final String _tmpUuid;
                                if (_cursor.isNull(2)) {
                                    _tmpUuid = null;
                                } else {
                                    _tmpUuid = _cursor.getString(2);
                                }
                                final String _tmpRebookedUUID;
                                if (_cursor.isNull(3)) {
                                    _tmpRebookedUUID = null;
                                } else {
                                    _tmpRebookedUUID = _cursor.getString(3);
                                }
                                final String _tmpRebookedPk;
                                if (_cursor.isNull(4)) {
                                    _tmpRebookedPk = null;
                                } else {
                                    _tmpRebookedPk = _cursor.getString(4);
                                }
                                final long _tmpAvailabilityPk;
                                _tmpAvailabilityPk = _cursor.getLong(5);
                                final String _tmpContactName;
                                if (_cursor.isNull(6)) {
                                    _tmpContactName = null;
                                } else {
                                    _tmpContactName = _cursor.getString(6);
                                }
                                final long _tmpContactPk;
                                _tmpContactPk = _cursor.getLong(7);
                                final boolean _tmpIsCanceled;
                                final int _tmp;
                                _tmp = _cursor.getInt(8);
                                _tmpIsCanceled = _tmp != 0;
                                final String _tmpCustomerBreakdown;
                                if (_cursor.isNull(9)) {
                                    _tmpCustomerBreakdown = null;
                                } else {
                                    _tmpCustomerBreakdown = _cursor.getString(9);
                                }
                                final String _tmpCustomerBreakdownShort;
                                if (_cursor.isNull(10)) {
                                    _tmpCustomerBreakdownShort = null;
                                } else {
                                    _tmpCustomerBreakdownShort = _cursor.getString(10);
                                }
                                final Integer _tmpWaiverCount;
                                if (_cursor.isNull(11)) {
                                    _tmpWaiverCount = null;
                                } else {
                                    _tmpWaiverCount = _cursor.getInt(11);
                                }
                                final String _tmpAmountDueDisplay;
                                if (_cursor.isNull(12)) {
                                    _tmpAmountDueDisplay = null;
                                } else {
                                    _tmpAmountDueDisplay = _cursor.getString(12);
                                }
                                final String _tmpAmountOverpaidDisplay;
                                if (_cursor.isNull(13)) {
                                    _tmpAmountOverpaidDisplay = null;
                                } else {
                                    _tmpAmountOverpaidDisplay = _cursor.getString(13);
                                }
                                final float _tmpAmountDue;
                                _tmpAmountDue = _cursor.getFloat(14);
                                final float _tmpAmountOverpaid;
                                _tmpAmountOverpaid = _cursor.getFloat(15);
                                _tmpBooking = new BookingEntity(_tmpPk,_tmpUri,_tmpUuid,_tmpRebookedUUID,_tmpRebookedPk,_tmpAvailabilityPk,_tmpContactName,_tmpContactPk,_tmpIsCanceled,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpWaiverCount,_tmpAmountDueDisplay,_tmpAmountOverpaidDisplay,_tmpAmountDue,_tmpAmountOverpaid);
                            }
                            // Each relation list is looked up again by pk; the empty-list fallback
                            // keeps FullBooking from ever receiving a null list.
                            ArrayList<FullCustomer> _tmpCustomersCollection_1 = _collectionCustomers.get(_cursor.getLong(0), null);
                            if (_tmpCustomersCollection_1 == null) {
                                _tmpCustomersCollection_1 = new ArrayList<FullCustomer>();
                            }
                            ArrayList<BookingCustomFieldValueEntity> _tmpCustomFieldsCollection_1 = _collectionBookingCustomFields.get(_cursor.getLong(0), null);
                            if (_tmpCustomFieldsCollection_1 == null) {
                                _tmpCustomFieldsCollection_1 = new ArrayList<BookingCustomFieldValueEntity>();
                            }
                            ArrayList<CheckInStatus> _tmpCheckinStatusCollection_1 = _collectionCheckinStatus.get(_cursor.getLong(0), null);
                            if (_tmpCheckinStatusCollection_1 == null) {
                                _tmpCheckinStatusCollection_1 = new ArrayList<CheckInStatus>();
                            }
                            ArrayList<CheckInStatusBreakdown> _tmpStatusBreakdownsCollection_1 = _collectionStatusBreakdowns.get(_cursor.getLong(0), null);
                            if (_tmpStatusBreakdownsCollection_1 == null) {
                                _tmpStatusBreakdownsCollection_1 = new ArrayList<CheckInStatusBreakdown>();
                            }
                            // Availability may be null when no Availability row had the booking's
                            // availabilityPk.
                            final Availability _tmpAvailability = _collectionAvailability.get(_cursor.getLong(5), null);
                            ArrayList<CheckInActionEntity> _tmpCheckInActionsCollection_1 = _collectionCheckInActions.get(_cursor.getLong(0), null);
                            if (_tmpCheckInActionsCollection_1 == null) {
                                _tmpCheckInActionsCollection_1 = new ArrayList<CheckInActionEntity>();
                            }
                            ArrayList<CheckInConflictEntity> _tmpCheckInConflictsCollection_1 = _collectionCheckInConflicts.get(_cursor.getLong(0), null);
                            if (_tmpCheckInConflictsCollection_1 == null) {
                                _tmpCheckInConflictsCollection_1 = new ArrayList<CheckInConflictEntity>();
                            }
                            // Rows for the same booking produce separate FullBooking items that
                            // share the same relation list objects.
                            final FullBooking _item = new FullBooking(_tmpBooking,_tmpCustomersCollection_1,_tmpCustomFieldsCollection_1,_tmpCheckinStatusCollection_1,_tmpStatusBreakdownsCollection_1,_tmpAvailability,_tmpCheckInActionsCollection_1,_tmpCheckInConflictsCollection_1);
                            _result.add(_item);
                        }
                        // Marked successful only after every row is built; an exception skips this
                        // and endTransaction then ends the transaction without committing.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // Releases the pooled query once the callable itself is finalized; the statement has
            // to stay acquired until then because every rerun of call() reuses it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Loads one booking with all its relations, or null when the booking has no check-in actions.
    // Unlike the LiveData variant it runs its queries without a transaction and observes nothing.
    @Override
    public FullBooking getCheckInActions(final long bookingPk) {
        // SELECT * over the join returns both tables' columns; the booking fields are found by
        // name below, and getColumnIndexOrThrow throws if any is missing.
        final String _sql = "SELECT * FROM check_in_action c INNER JOIN booking b ON b.pk = c.bookingPk AND c.bookingPk = ?";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookingPk);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
            final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfRebookedUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "rebookedUUID");
            final int _cursorIndexOfRebookedPk = CursorUtil.getColumnIndexOrThrow(_cursor, "rebookedPk");
            final int _cursorIndexOfAvailabilityPk = CursorUtil.getColumnIndexOrThrow(_cursor, "availabilityPk");
            final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
            final int _cursorIndexOfContactPk = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPk");
            final int _cursorIndexOfIsCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanceled");
            final int _cursorIndexOfCustomerBreakdown = CursorUtil.getColumnIndexOrThrow(_cursor, "customerBreakdown");
            final int _cursorIndexOfCustomerBreakdownShort = CursorUtil.getColumnIndexOrThrow(_cursor, "customerBreakdownShort");
            final int _cursorIndexOfWaiverCount = CursorUtil.getColumnIndexOrThrow(_cursor, "waiverCount");
            final int _cursorIndexOfAmountDueDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "amountDueDisplay");
            final int _cursorIndexOfAmountOverpaidDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "amountOverpaidDisplay");
            final int _cursorIndexOfAmountDue = CursorUtil.getColumnIndexOrThrow(_cursor, "amountDue");
            final int _cursorIndexOfAmountOverpaid = CursorUtil.getColumnIndexOrThrow(_cursor, "amountOverpaid");
            final LongSparseArray<ArrayList<FullCustomer>> _collectionCustomers = new LongSparseArray<ArrayList<FullCustomer>>();
            final LongSparseArray<ArrayList<BookingCustomFieldValueEntity>> _collectionBookingCustomFields = new LongSparseArray<ArrayList<BookingCustomFieldValueEntity>>();
            final LongSparseArray<ArrayList<CheckInStatus>> _collectionCheckinStatus = new LongSparseArray<ArrayList<CheckInStatus>>();
            final LongSparseArray<ArrayList<CheckInStatusBreakdown>> _collectionStatusBreakdowns = new LongSparseArray<ArrayList<CheckInStatusBreakdown>>();
            final LongSparseArray<Availability> _collectionAvailability = new LongSparseArray<Availability>();
            final LongSparseArray<ArrayList<CheckInActionEntity>> _collectionCheckInActions = new LongSparseArray<ArrayList<CheckInActionEntity>>();
            final LongSparseArray<ArrayList<CheckInConflictEntity>> _collectionCheckInConflicts = new LongSparseArray<ArrayList<CheckInConflictEntity>>();
            // Every row here belongs to the same booking, so each map ends up with a single key
            // however many actions the booking has.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfPk);
                ArrayList<FullCustomer> _tmpCustomersCollection = _collectionCustomers.get(_tmpKey, null);
                if (_tmpCustomersCollection == null) {
                    _tmpCustomersCollection = new ArrayList<FullCustomer>();
                    _collectionCustomers.put(_tmpKey, _tmpCustomersCollection);
                }
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfPk);
                ArrayList<BookingCustomFieldValueEntity> _tmpCustomFieldsCollection = _collectionBookingCustomFields.get(_tmpKey_1, null);
                if (_tmpCustomFieldsCollection == null) {
                    _tmpCustomFieldsCollection = new ArrayList<BookingCustomFieldValueEntity>();
                    _collectionBookingCustomFields.put(_tmpKey_1, _tmpCustomFieldsCollection);
                }
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfPk);
                ArrayList<CheckInStatus> _tmpCheckinStatusCollection = _collectionCheckinStatus.get(_tmpKey_2, null);
                if (_tmpCheckinStatusCollection == null) {
                    _tmpCheckinStatusCollection = new ArrayList<CheckInStatus>();
                    _collectionCheckinStatus.put(_tmpKey_2, _tmpCheckinStatusCollection);
                }
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfPk);
                ArrayList<CheckInStatusBreakdown> _tmpStatusBreakdownsCollection = _collectionStatusBreakdowns.get(_tmpKey_3, null);
                if (_tmpStatusBreakdownsCollection == null) {
                    _tmpStatusBreakdownsCollection = new ArrayList<CheckInStatusBreakdown>();
                    _collectionStatusBreakdowns.put(_tmpKey_3, _tmpStatusBreakdownsCollection);
                }
                final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfAvailabilityPk);
                _collectionAvailability.put(_tmpKey_4, null);
                final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfPk);
                ArrayList<CheckInActionEntity> _tmpCheckInActionsCollection = _collectionCheckInActions.get(_tmpKey_5, null);
                if (_tmpCheckInActionsCollection == null) {
                    _tmpCheckInActionsCollection = new ArrayList<CheckInActionEntity>();
                    _collectionCheckInActions.put(_tmpKey_5, _tmpCheckInActionsCollection);
                }
                final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfPk);
                ArrayList<CheckInConflictEntity> _tmpCheckInConflictsCollection = _collectionCheckInConflicts.get(_tmpKey_6, null);
                if (_tmpCheckInConflictsCollection == null) {
                    _tmpCheckInConflictsCollection = new ArrayList<CheckInConflictEntity>();
                    _collectionCheckInConflicts.put(_tmpKey_6, _tmpCheckInConflictsCollection);
                }
            }
            // Rewinds so moveToFirst below reads the first row after the relation maps have been
            // filled.
            _cursor.moveToPosition(-1);
            __fetchRelationshipcustomerAscomCynozaDataCheckinDbFullCustomer(_collectionCustomers);
            __fetchRelationshipbookingCustomFieldValueAscomCynozaDataCheckinDbBookingCustomFieldValueEntity(_collectionBookingCustomFields);
            __fetchRelationshipcheckinStatusAscomCynozaDataCheckinModelCheckInStatus(_collectionCheckinStatus);
            __fetchRelationshipcheckInStatusBreakdownAscomCynozaDataCheckinDbCheckInStatusBreakdown(_collectionStatusBreakdowns);
            __fetchRelationshipAvailabilityAscomCynozaDataCheckinModelAvailability(_collectionAvailability);
            __fetchRelationshipcheckInActionAscomCynozaDataCheckinDbCheckInActionEntity(_collectionCheckInActions);
            __fetchRelationshipcheckInConflictAscomCynozaDataCheckinDbCheckInConflictEntity(_collectionCheckInConflicts);
            final FullBooking _result;
            // Only the first row is used to build the result; no row at all yields null.
            if(_cursor.moveToFirst()) {
                final BookingEntity _tmpBooking;
                if (_cursor.isNull(_cursorIndexOfPk) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfRebookedUUID) && _cursor.isNull(_cursorIndexOfRebookedPk) && _cursor.isNull(_cursorIndexOfAvailabilityPk) && _cursor.isNull(_cursorIndexOfContactName) && _cursor.isNull(_cursorIndexOfContactPk) && _cursor.isNull(_cursorIndexOfIsCanceled) && _cursor.isNull(_cursorIndexOfCustomerBreakdown) && _cursor.isNull(_cursorIndexOfCustomerBreakdownShort) && _cursor.isNull(_cursorIndexOfWaiverCount) && _cursor.isNull(_cursorIndexOfAmountDueDisplay) && _cursor.isNull(_cursorIndexOfAmountOverpaidDisplay) && _cursor.isNull(_cursorIndexOfAmountDue) && _cursor.isNull(_cursorIndexOfAmountOverpaid)) {
                    _tmpBooking = null;
                } else {
                    final long _tmpPk;
                    _tmpPk = _cursor.getLong(_cursorIndexOfPk);
                    final String _tmpUri;
                    if (_cursor.isNull(_cursorIndexOfUri)) {
                        _tmpUri = null;
                    } else {
                        _tmpUri = _cursor.getString(_cursorIndexOfUri);
                    }
                    final String _tmpUuid;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    final String _tmpRebookedUUID;
                    if (_cursor.isNull(_cursorIndexOfRebookedUUID)) {
                        _tmpRebookedUUID = null;
                    } else {
                        _tmpRebookedUUID = _cursor.getString(_cursorIndexOfRebookedUUID);
                    }
                    final String _tmpRebookedPk;
                    if (_cursor.isNull(_cursorIndexOfRebookedPk)) {
                        _tmpRebookedPk = null;
                    } else {
                        _tmpRebookedPk = _cursor.getString(_cursorIndexOfRebookedPk);
                    }
                    final long _tmpAvailabilityPk;
                    _tmpAvailabilityPk = _cursor.getLong(_cursorIndexOfAvailabilityPk);
                    final String _tmpContactName;
                    if (_cursor.isNull(_cursorIndexOfContactName)) {
                        _tmpContactName = null;
                    } else {
                        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
                    }
                    final long _tmpContactPk;
                    _tmpContactPk = _cursor.getLong(_cursorIndexOfContactPk);
                    final boolean _tmpIsCanceled;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsCanceled);
                    _tmpIsCanceled = _tmp != 0;
                    final String _tmpCustomerBreakdown;
                    if (_cursor.isNull(_cursorIndexOfCustomerBreakdown)) {
                        _tmpCustomerBreakdown = null;
                    } else {
                        _tmpCustomerBreakdown = _cursor.getString(_cursorIndexOfCustomerBreakdown);
                    }
                    final String _tmpCustomerBreakdownShort;
                    if (_cursor.isNull(_cursorIndexOfCustomerBreakdownShort)) {
                        _tmpCustomerBreakdownShort = null;
                    } else {
                        _tmpCustomerBreakdownShort = _cursor.getString(_cursorIndexOfCustomerBreakdownShort);
                    }
                    final Integer _tmpWaiverCount;
                    if (_cursor.isNull(_cursorIndexOfWaiverCount)) {
                        _tmpWaiverCount = null;
                    } else {
                        _tmpWaiverCount = _cursor.getInt(_cursorIndexOfWaiverCount);
                    }
                    final String _tmpAmountDueDisplay;
                    if (_cursor.isNull(_cursorIndexOfAmountDueDisplay)) {
                        _tmpAmountDueDisplay = null;
                    } else {
                        _tmpAmountDueDisplay = _cursor.getString(_cursorIndexOfAmountDueDisplay);
                    }
                    final String _tmpAmountOverpaidDisplay;
                    if (_cursor.isNull(_cursorIndexOfAmountOverpaidDisplay)) {
                        _tmpAmountOverpaidDisplay = null;
                    } else {
                        _tmpAmountOverpaidDisplay = _cursor.getString(_cursorIndexOfAmountOverpaidDisplay);
                    }
                    final float _tmpAmountDue;
                    _tmpAmountDue = _cursor.getFloat(_cursorIndexOfAmountDue);
                    final float _tmpAmountOverpaid;
                    _tmpAmountOverpaid = _cursor.getFloat(_cursorIndexOfAmountOverpaid);
                    _tmpBooking = new BookingEntity(_tmpPk,_tmpUri,_tmpUuid,_tmpRebookedUUID,_tmpRebookedPk,_tmpAvailabilityPk,_tmpContactName,_tmpContactPk,_tmpIsCanceled,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpWaiverCount,_tmpAmountDueDisplay,_tmpAmountOverpaidDisplay,_tmpAmountDue,_tmpAmountOverpaid);
                }
                ArrayList<FullCustomer> _tmpCustomersCollection_1 = _collectionCustomers.get(_cursor.getLong(_cursorIndexOfPk), null);
                if (_tmpCustomersCollection_1 == null) {
                    _tmpCustomersCollection_1 = new ArrayList<FullCustomer>();
                }
                ArrayList<BookingCustomFieldValueEntity> _tmpCustomFieldsCollection_1 = _collectionBookingCustomFields.get(_cursor.getLong(_cursorIndexOfPk), null);
                if (_tmpCustomFieldsCollection_1 == null) {
                    _tmpCustomFieldsCollection_1 = new ArrayList<BookingCustomFieldValueEntity>();
                }
                ArrayList<CheckInStatus> _tmpCheckinStatusCollection_1 = _collectionCheckinStatus.get(_cursor.getLong(_cursorIndexOfPk), null);
                if (_tmpCheckinStatusCollection_1 == null) {
                    _tmpCheckinStatusCollection_1 = new ArrayList<CheckInStatus>();
                }
                ArrayList<CheckInStatusBreakdown> _tmpStatusBreakdownsCollection_1 = _collectionStatusBreakdowns.get(_cursor.getLong(_cursorIndexOfPk), null);
                if (_tmpStatusBreakdownsCollection_1 == null) {
                    _tmpStatusBreakdownsCollection_1 = new ArrayList<CheckInStatusBreakdown>();
                }
                // Availability is looked up by the row's availabilityPk and may be null, the same
                // as in the list variant.
                final Availability _tmpAvailability = _collectionAvailability.get(_cursor.getLong(_cursorIndexOfAvailabilityPk), null);
                ArrayList<CheckInActionEntity> _tmpCheckInActionsCollection_1 = _collectionCheckInActions.get(_cursor.getLong(_cursorIndexOfPk), null);
                if (_tmpCheckInActionsCollection_1 == null) {
                    _tmpCheckInActionsCollection_1 = new ArrayList<CheckInActionEntity>();
                }
                ArrayList<CheckInConflictEntity> _tmpCheckInConflictsCollection_1 = _collectionCheckInConflicts.get(_cursor.getLong(_cursorIndexOfPk), null);
                if (_tmpCheckInConflictsCollection_1 == null) {
                    _tmpCheckInConflictsCollection_1 = new ArrayList<CheckInConflictEntity>();
                }
                _result = new FullBooking(_tmpBooking,_tmpCustomersCollection_1,_tmpCustomFieldsCollection_1,_tmpCheckinStatusCollection_1,_tmpStatusBreakdownsCollection_1,_tmpAvailability,_tmpCheckInActionsCollection_1,_tmpCheckInConflictsCollection_1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the newest action for the booking by timestamp, or null when it has none; the order
    // between equal timestamps is not defined.
    @Override
    public CheckInActionEntity getCurrentCheckInAction(final long bookingPk) {
        final String _sql = "SELECT * FROM check_in_action c WHERE c.bookingPk = ? ORDER BY timestamp DESC LIMIT 1";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookingPk);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Columns are located by name because of SELECT *; a renamed column makes
            // getColumnIndexOrThrow throw.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCode");
            final int _cursorIndexOfDryScan = CursorUtil.getColumnIndexOrThrow(_cursor, "dryScan");
            final int _cursorIndexOfScanningChoice = CursorUtil.getColumnIndexOrThrow(_cursor, "scanningChoice");
            final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
            final int _cursorIndexOfWarningCode = CursorUtil.getColumnIndexOrThrow(_cursor, "warningCode");
            final int _cursorIndexOfMultiscanStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multiscanStatus");
            final int _cursorIndexOfMultiscanTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "multiscanTitle");
            final int _cursorIndexOfIsUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpdated");
            final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            final int _cursorIndexOfRequestJson = CursorUtil.getColumnIndexOrThrow(_cursor, "requestJson");
            final int _cursorIndexOfBookingPk = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingPk");
            final CheckInActionEntity _result;
            // LIMIT 1 means at most one row, so moveToFirst either builds the single result or
            // leaves it null.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpQrCode;
                if (_cursor.isNull(_cursorIndexOfQrCode)) {
                    _tmpQrCode = null;
                } else {
                    _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                }
                final boolean _tmpDryScan;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDryScan);
                _tmpDryScan = _tmp != 0;
                final MultiScanningChoice _tmpScanningChoice;
                final String _tmp_1;
                // A stored scanning choice outside the three known names throws here, failing the
                // whole lookup.
                _tmp_1 = _cursor.getString(_cursorIndexOfScanningChoice);
                _tmpScanningChoice = __MultiScanningChoice_stringToEnum(_tmp_1);
                final CheckInErrorCode _tmpErrorCode;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfErrorCode)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfErrorCode);
                }
                _tmpErrorCode = __databaseConverters.toCheckInErrorCode(_tmp_2);
                final CheckInErrorCode _tmpWarningCode;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfWarningCode)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfWarningCode);
                }
                _tmpWarningCode = __databaseConverters.toCheckInErrorCode(_tmp_3);
                final MultiscanStatus _tmpMultiscanStatus;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfMultiscanStatus);
                _tmpMultiscanStatus = __MultiscanStatus_stringToEnum(_tmp_4);
                final String _tmpMultiscanTitle;
                if (_cursor.isNull(_cursorIndexOfMultiscanTitle)) {
                    _tmpMultiscanTitle = null;
                } else {
                    _tmpMultiscanTitle = _cursor.getString(_cursorIndexOfMultiscanTitle);
                }
                final boolean _tmpIsUpdated;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpdated);
                _tmpIsUpdated = _tmp_5 != 0;
                final boolean _tmpSynced;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfSynced);
                _tmpSynced = _tmp_6 != 0;
                final String _tmpRequestJson;
                if (_cursor.isNull(_cursorIndexOfRequestJson)) {
                    _tmpRequestJson = null;
                } else {
                    _tmpRequestJson = _cursor.getString(_cursorIndexOfRequestJson);
                }
                final Long _tmpBookingPk;
                if (_cursor.isNull(_cursorIndexOfBookingPk)) {
                    _tmpBookingPk = null;
                } else {
                    _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
                }
                _result = new CheckInActionEntity(_tmpId,_tmpTimestamp,_tmpTitle,_tmpQrCode,_tmpDryScan,_tmpScanningChoice,_tmpErrorCode,_tmpWarningCode,_tmpMultiscanStatus,_tmpMultiscanTitle,_tmpIsUpdated,_tmpSynced,_tmpRequestJson,_tmpBookingPk);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Observable list of actions with no booking, newest first; only check_in_action is tracked
    // and the flag is false because this call() runs a single query without a transaction.
    @Override
    public LiveData getCheckInActionsWithoutBooking() {
        final String _sql = "SELECT `check_in_action`.`id` AS `id`, `check_in_action`.`timestamp` AS `timestamp`, `check_in_action`.`title` AS `title`, `check_in_action`.`qrCode` AS `qrCode`, `check_in_action`.`dryScan` AS `dryScan`, `check_in_action`.`scanningChoice` AS `scanningChoice`, `check_in_action`.`errorCode` AS `errorCode`, `check_in_action`.`warningCode` AS `warningCode`, `check_in_action`.`multiscanStatus` AS `multiscanStatus`, `check_in_action`.`multiscanTitle` AS `multiscanTitle`, `check_in_action`.`isUpdated` AS `isUpdated`, `check_in_action`.`synced` AS `synced`, `check_in_action`.`requestJson` AS `requestJson`, `check_in_action`.`bookingPk` AS `bookingPk` FROM check_in_action WHERE bookingPk IS NULL ORDER BY timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[] {"check_in_action"}, false, new Callable<List<CheckInActionEntity>>() {
            @Override
            public List<CheckInActionEntity> call() throws Exception {
                // Each rerun opens a new cursor on the same pooled statement, which finalize
                // releases later.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfTimestamp = 1;
                    final int _cursorIndexOfTitle = 2;
                    final int _cursorIndexOfQrCode = 3;
                    final int _cursorIndexOfDryScan = 4;
                    final int _cursorIndexOfScanningChoice = 5;
                    final int _cursorIndexOfErrorCode = 6;
                    final int _cursorIndexOfWarningCode = 7;
                    final int _cursorIndexOfMultiscanStatus = 8;
                    final int _cursorIndexOfMultiscanTitle = 9;
                    final int _cursorIndexOfIsUpdated = 10;
                    final int _cursorIndexOfSynced = 11;
                    final int _cursorIndexOfRequestJson = 12;
                    final int _cursorIndexOfBookingPk = 13;
                    // Pre-sized to the row count; one entity is added per row.
                    final List<CheckInActionEntity> _result = new ArrayList<CheckInActionEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CheckInActionEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpQrCode;
                        if (_cursor.isNull(_cursorIndexOfQrCode)) {
                            _tmpQrCode = null;
                        } else {
                            _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                        }
                        final boolean _tmpDryScan;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDryScan);
                        _tmpDryScan = _tmp != 0;
                        final MultiScanningChoice _tmpScanningChoice;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfScanningChoice);
                        _tmpScanningChoice = __MultiScanningChoice_stringToEnum(_tmp_1);
                        final CheckInErrorCode _tmpErrorCode;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfErrorCode);
                        }
                        _tmpErrorCode = __databaseConverters.toCheckInErrorCode(_tmp_2);
                        final CheckInErrorCode _tmpWarningCode;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfWarningCode)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfWarningCode);
                        }
                        _tmpWarningCode = __databaseConverters.toCheckInErrorCode(_tmp_3);
                        final MultiscanStatus _tmpMultiscanStatus;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfMultiscanStatus);
                        _tmpMultiscanStatus = __MultiscanStatus_stringToEnum(_tmp_4);
                        final String _tmpMultiscanTitle;
                        if (_cursor.isNull(_cursorIndexOfMultiscanTitle)) {
                            _tmpMultiscanTitle = null;
                        } else {
                            _tmpMultiscanTitle = _cursor.getString(_cursorIndexOfMultiscanTitle);
                        }
                        final boolean _tmpIsUpdated;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpdated);
                        _tmpIsUpdated = _tmp_5 != 0;
                        final boolean _tmpSynced;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSynced);
                        _tmpSynced = _tmp_6 != 0;
                        final String _tmpRequestJson;
                        if (_cursor.isNull(_cursorIndexOfRequestJson)) {
                            _tmpRequestJson = null;
                        } else {
                            _tmpRequestJson = _cursor.getString(_cursorIndexOfRequestJson);
                        }
                        final Long _tmpBookingPk;
                        if (_cursor.isNull(_cursorIndexOfBookingPk)) {
                            _tmpBookingPk = null;
                        } else {
                            _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
                        }
                        // Built exactly as in the relation loader, with the same 14 arguments in
                        // column order.
                        _item = new CheckInActionEntity(_tmpId,_tmpTimestamp,_tmpTitle,_tmpQrCode,_tmpDryScan,_tmpScanningChoice,_tmpErrorCode,_tmpWarningCode,_tmpMultiscanStatus,_tmpMultiscanTitle,_tmpIsUpdated,_tmpSynced,_tmpRequestJson,_tmpBookingPk);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Returns every action whose synced value is 0, oldest first, as a plain list read on the
    // calling thread; an empty table gives an empty list, never null.
    @Override
    public List<CheckInActionEntity> getPendingCheckInActions() {
        // The filter synced = 0 is the complement of the deletes' synced <> 0, so pending actions
        // can never be removed by either delete.
        final String _sql = "SELECT `check_in_action`.`id` AS `id`, `check_in_action`.`timestamp` AS `timestamp`, `check_in_action`.`title` AS `title`, `check_in_action`.`qrCode` AS `qrCode`, `check_in_action`.`dryScan` AS `dryScan`, `check_in_action`.`scanningChoice` AS `scanningChoice`, `check_in_action`.`errorCode` AS `errorCode`, `check_in_action`.`warningCode` AS `warningCode`, `check_in_action`.`multiscanStatus` AS `multiscanStatus`, `check_in_action`.`multiscanTitle` AS `multiscanTitle`, `check_in_action`.`isUpdated` AS `isUpdated`, `check_in_action`.`synced` AS `synced`, `check_in_action`.`requestJson` AS `requestJson`, `check_in_action`.`bookingPk` AS `bookingPk` FROM check_in_action WHERE synced = 0 ORDER BY timestamp ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfTimestamp = 1;
            final int _cursorIndexOfTitle = 2;
            final int _cursorIndexOfQrCode = 3;
            final int _cursorIndexOfDryScan = 4;
            final int _cursorIndexOfScanningChoice = 5;
            final int _cursorIndexOfErrorCode = 6;
            final int _cursorIndexOfWarningCode = 7;
            final int _cursorIndexOfMultiscanStatus = 8;
            final int _cursorIndexOfMultiscanTitle = 9;
            final int _cursorIndexOfIsUpdated = 10;
            final int _cursorIndexOfSynced = 11;
            final int _cursorIndexOfRequestJson = 12;
            final int _cursorIndexOfBookingPk = 13;
            final List<CheckInActionEntity> _result = new ArrayList<CheckInActionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CheckInActionEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpQrCode;
                if (_cursor.isNull(_cursorIndexOfQrCode)) {
                    _tmpQrCode = null;
                } else {
                    _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                }
                final boolean _tmpDryScan;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDryScan);
                _tmpDryScan = _tmp != 0;
                final MultiScanningChoice _tmpScanningChoice;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfScanningChoice);
                _tmpScanningChoice = __MultiScanningChoice_stringToEnum(_tmp_1);
                final CheckInErrorCode _tmpErrorCode;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfErrorCode)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfErrorCode);
                }
                _tmpErrorCode = __databaseConverters.toCheckInErrorCode(_tmp_2);
                final CheckInErrorCode _tmpWarningCode;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfWarningCode)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfWarningCode);
                }
                _tmpWarningCode = __databaseConverters.toCheckInErrorCode(_tmp_3);
                final MultiscanStatus _tmpMultiscanStatus;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfMultiscanStatus);
                _tmpMultiscanStatus = __MultiscanStatus_stringToEnum(_tmp_4);
                final String _tmpMultiscanTitle;
                if (_cursor.isNull(_cursorIndexOfMultiscanTitle)) {
                    _tmpMultiscanTitle = null;
                } else {
                    _tmpMultiscanTitle = _cursor.getString(_cursorIndexOfMultiscanTitle);
                }
                final boolean _tmpIsUpdated;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpdated);
                _tmpIsUpdated = _tmp_5 != 0;
                final boolean _tmpSynced;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfSynced);
                _tmpSynced = _tmp_6 != 0;
                final String _tmpRequestJson;
                if (_cursor.isNull(_cursorIndexOfRequestJson)) {
                    _tmpRequestJson = null;
                } else {
                    _tmpRequestJson = _cursor.getString(_cursorIndexOfRequestJson);
                }
                final Long _tmpBookingPk;
                if (_cursor.isNull(_cursorIndexOfBookingPk)) {
                    _tmpBookingPk = null;
                } else {
                    _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
                }
                _item = new CheckInActionEntity(_tmpId,_tmpTimestamp,_tmpTitle,_tmpQrCode,_tmpDryScan,_tmpScanningChoice,_tmpErrorCode,_tmpWarningCode,_tmpMultiscanStatus,_tmpMultiscanTitle,_tmpIsUpdated,_tmpSynced,_tmpRequestJson,_tmpBookingPk);
                _result.add(_item);
            }
            // The statement is released in finally together with the cursor, since this one-shot
            // read does not reuse it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Inserts or replaces one action inside a transaction; with id 0 the database picks the key,
    // otherwise the row with that id is replaced.
    @Override
    public void saveCheckIn(final CheckInActionEntity action) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter builds the statement with the insert SQL and binds the entity through
            // bind above before executing it.
            __insertionAdapterOfCheckInActionEntity.insert(action);
            __db.setTransactionSuccessful();
        } finally {
            // Ends the transaction whether or not the insert succeeded; without
            // setTransactionSuccessful having run, the insert is rolled back.
            __db.endTransaction();
        }
    }

    // Empty because this DAO constructs its DatabaseConverters itself instead of having one
    // supplied.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
