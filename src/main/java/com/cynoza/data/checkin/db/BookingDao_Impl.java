/*
 * Stores and reads check-in data through Room and SQLite: bookings, their customers, custom field
 * values, check-in statuses, status breakdowns, availabilities, check-in actions and conflicts.
 * Writes go through insertion adapters or shared delete statements, each inside its own
 * transaction. Reads bind arguments into a pooled query, walk a cursor and build model objects
 * column by column. Whole-booking reads run one booking query and gather keys into per-relation
 * maps. They fill those maps with one batched IN query per relation, then make a second pass over
 * the same cursor to assemble FullBooking objects.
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
 * Every field is final and set once in the constructor. Each adapter and shared statement prepares
 * its SQL when first acquired and then reuses it, so repeated calls on one instance share the same
 * prepared statements instead of compiling SQL on every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookingDao_Impl extends BookingDao {
  // The database used by every method for queries, transactions and statement preparation. Its
  // invalidation tracker also drives the four LiveData reads, re-running each one when a table it
  // watches changes.
  private final RoomDatabase __db;

  // Writes booking rows with INSERT OR REPLACE. Saving a booking whose key is already stored
  // overwrites the stored row as a whole; it does not merge the new fields into the old ones.
  private final EntityInsertionAdapter<BookingEntity> __insertionAdapterOfBookingEntity;

  // Shared by the statement binders and the cursor readers. It converts Calendar to and from
  // timestamps, check-in status types and error codes. Because one instance serves both
  // directions, a change in its mapping changes both what is written and what is read back.
  private final DatabaseConverters __databaseConverters = new DatabaseConverters();

  // Writes Availability rows with INSERT OR REPLACE, flattening the embedded item into the name
  // and sku columns of the same row.
  private final EntityInsertionAdapter<Availability> __insertionAdapterOfAvailability;

  // Writes booking custom field values with INSERT OR REPLACE; each row points to its booking
  // through the numeric bookingPk column.
  private final EntityInsertionAdapter<BookingCustomFieldValueEntity> __insertionAdapterOfBookingCustomFieldValueEntity;

  // Writes customer rows with INSERT OR REPLACE, flattening the optional multiscan data into four
  // extra columns of the customer row.
  private final EntityInsertionAdapter<CustomerEntity> __insertionAdapterOfCustomerEntity;

  // Writes customer custom field values with INSERT OR REPLACE. Unlike booking field values, they
  // point to their owner through customerUri, a string, rather than a numeric key.
  private final EntityInsertionAdapter<CustomerCustomFieldValueEntity> __insertionAdapterOfCustomerCustomFieldValueEntity;

  // REPLACE variant for check-in statuses, used by saveCheckInStatus: a status that conflicts with
  // a stored key overwrites it.
  private final EntityInsertionAdapter<CheckInStatus> __insertionAdapterOfCheckInStatus;

  // IGNORE variant with the same columns and binding, used by saveCheckInStatusIgnoreConflict. A
  // status that conflicts with a stored key is skipped, and the stored row keeps its values.
  private final EntityInsertionAdapter<CheckInStatus> __insertionAdapterOfCheckInStatus_1;

  // Links bookings to statuses in the cross-reference table with INSERT OR IGNORE. Saving a link
  // that conflicts with a stored one keeps the stored link and raises no error.
  private final EntityInsertionAdapter<BookingWithStatusesCrossRef> __insertionAdapterOfBookingWithStatusesCrossRef;

  // Writes per-booking status breakdowns with INSERT OR IGNORE, so a conflicting breakdown is
  // skipped rather than updated.
  private final EntityInsertionAdapter<CheckInStatusBreakdown> __insertionAdapterOfCheckInStatusBreakdown;

  // Writes check-in conflicts with INSERT OR REPLACE. Its id placeholder is wrapped in nullif, so
  // an entity carrying id 0 is written with a NULL id.
  private final EntityInsertionAdapter<CheckInConflictEntity> __insertionAdapterOfCheckInConflictEntity;

  // Reusable statement that empties checkin_status; its SQL has no arguments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCheckInStatuses;

  // Reusable statement that deletes the conflicts of one booking; its single argument is rebound
  // on every call.
  private final SharedSQLiteStatement __preparedStmtOfResolveCheckInConflictsForBooking;

  // Reusable statement that deletes every row of check_in_conflict at once.
  private final SharedSQLiteStatement __preparedStmtOfResolveAllCheckInConflicts;

  // Builds every adapter and shared statement against the given database; no SQL runs here. Each
  // createQuery string fixes a column order, and the matching bind method must fill the
  // placeholders in exactly that order.
  public BookingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Sixteen placeholders, in the order of the column list. Bind index N fills the Nth listed
    // column, so adding a column means changing both the query text and every later bind index.
    this.__insertionAdapterOfBookingEntity = new EntityInsertionAdapter<BookingEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `booking` (`pk`,`uri`,`uuid`,`rebookedUUID`,`rebookedPk`,`availabilityPk`,`contactName`,`contactPk`,`isCanceled`,`customerBreakdown`,`customerBreakdownShort`,`waiverCount`,`amountDueDisplay`,`amountOverpaidDisplay`,`amountDue`,`amountOverpaid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookingEntity value) {
        // Primitive fields are bound directly. Each nullable object field is checked first and
        // bound as NULL when absent, because Android statement binding rejects a null string.
        stmt.bindLong(1, value.getPk());
        if (value.getUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUri());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        if (value.getRebookedUUID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRebookedUUID());
        }
        if (value.getRebookedPk() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRebookedPk());
        }
        // availabilityPk and contactPk are bound without a null check. fetchAvailabilityRelation
        // later uses availabilityPk to look up the booking's Availability row.
        stmt.bindLong(6, value.getAvailabilityPk());
        if (value.getContactName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContactName());
        }
        stmt.bindLong(8, value.getContactPk());
        // The boolean is stored as the integer 1 or 0. Readers turn it back with a != 0 test, so
        // any nonzero stored value reads as true.
        final int _tmp;
        _tmp = value.isCanceled() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getCustomerBreakdown() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomerBreakdown());
        }
        if (value.getCustomerBreakdownShort() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomerBreakdownShort());
        }
        // waiverCount is a nullable Integer, so an unknown count is stored as NULL instead of 0,
        // and readers restore it as null.
        if (value.getWaiverCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getWaiverCount());
        }
        if (value.getAmountDueDisplay() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAmountDueDisplay());
        }
        if (value.getAmountOverpaidDisplay() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAmountOverpaidDisplay());
        }
        // Both amounts are bound as doubles, while the readers in this class fetch them with
        // getFloat into float fields.
        stmt.bindDouble(15, value.getAmountDue());
        stmt.bindDouble(16, value.getAmountOverpaid());
      }
    };
    // Fourteen placeholders. The Availability fields come first, and the embedded item's name and
    // sku take the last two columns.
    this.__insertionAdapterOfAvailability = new EntityInsertionAdapter<Availability>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Availability` (`pk`,`uri`,`startDate`,`endDate`,`days`,`inPast`,`capacity`,`bookingCount`,`customerBreakdown`,`customerBreakdownShort`,`headline`,`privateHeadline`,`name`,`sku`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Availability value) {
        stmt.bindLong(1, value.getPk());
        if (value.getUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUri());
        }
        // Dates pass through calendarToTimestamp. When that returns null, the column is bound as
        // NULL, so a missing Calendar is stored as NULL rather than as a number.
        final Long _tmp;
        _tmp = __databaseConverters.calendarToTimestamp(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __databaseConverters.calendarToTimestamp(value.getEndDate());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        // days, capacity and bookingCount are bound without a null check. inPast is stored as 1 or
        // 0 and read back with != 0.
        stmt.bindLong(5, value.getDays());
        final int _tmp_2;
        _tmp_2 = value.getInPast() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        stmt.bindLong(7, value.getCapacity());
        stmt.bindLong(8, value.getBookingCount());
        if (value.getCustomerBreakdown() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCustomerBreakdown());
        }
        if (value.getCustomerBreakdownShort() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomerBreakdownShort());
        }
        if (value.getHeadline() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHeadline());
        }
        if (value.getPrivateHeadline() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPrivateHeadline());
        }
        // A null item writes NULL into both name and sku. Readers rebuild an item only if at least
        // one of the two columns is non-NULL. So an item whose name and sku are both null is read
        // back as null, not as an empty item.
        final AvailabilityItem _tmpItem = value.getItem();
        if (_tmpItem != null) {
          if (_tmpItem.getName() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpItem.getName());
          }
          if (_tmpItem.getSku() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpItem.getSku());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
      }
    };
    // Five placeholders. bookingPk is bound as a plain long, and
    // fetchBookingCustomFieldValueRelation later groups rows by that column.
    this.__insertionAdapterOfBookingCustomFieldValueEntity = new EntityInsertionAdapter<BookingCustomFieldValueEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `booking_custom_field_value` (`pk`,`uri`,`name`,`displayValue`,`bookingPk`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookingCustomFieldValueEntity value) {
        stmt.bindLong(1, value.getPk());
        if (value.getUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUri());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDisplayValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayValue());
        }
        stmt.bindLong(5, value.getBookingPk());
      }
    };
    // Eleven placeholders: seven customer columns, then the four multiscan columns scanAmount,
    // maxScanAmount, restrictionAmountType and restrictionDurationType.
    this.__insertionAdapterOfCustomerEntity = new EntityInsertionAdapter<CustomerEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `customer` (`pk`,`uri`,`name`,`checkInCode`,`checkInStatusUri`,`seatAssignment`,`bookingPk`,`scanAmount`,`maxScanAmount`,`restrictionAmountType`,`restrictionDurationType`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerEntity value) {
        stmt.bindLong(1, value.getPk());
        if (value.getUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUri());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCheckInCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCheckInCode());
        }
        if (value.getCheckInStatusUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCheckInStatusUri());
        }
        if (value.getSeatAssignment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSeatAssignment());
        }
        stmt.bindLong(7, value.getBookingPk());
        // A null multiscan object writes NULL into all four multiscan columns.
        // fetchCustomerRelation treats all four NULL as no multiscan data, so the round trip
        // returns null again.
        final MultiscanData _tmpMultiscanData = value.getMultiscanData();
        if (_tmpMultiscanData != null) {
          // scanAmount is bound without a null check. maxScanAmount is nullable and becomes NULL
          // when unset.
          stmt.bindLong(8, _tmpMultiscanData.getScanAmount());
          if (_tmpMultiscanData.getMaxScanAmount() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpMultiscanData.getMaxScanAmount());
          }
          final String _tmp;
          // Restriction enums are stored by constant name through the private switch helpers, and
          // a null enum is stored as NULL. A constant outside the switch throws
          // IllegalArgumentException. That ends the insert before the surrounding save method
          // marks its transaction successful.
          _tmp = restrictAmountTypeToString(_tmpMultiscanData.getRestrictionAmountType());
          if (_tmp == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp);
          }
          final String _tmp_1;
          _tmp_1 = restrictDurationTypeToString(_tmpMultiscanData.getRestrictionDurationType());
          if (_tmp_1 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_1);
          }
        } else {
          // Positions 8 to 11 are all bound, either with values or with NULL, so no placeholder is
          // left holding a value from an earlier entity in the same batch.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
      }
    };
    // Five placeholders. The owner is identified by customerUri, which
    // fetchCustomerCustomFieldValueRelation matches against customer.uri.
    this.__insertionAdapterOfCustomerCustomFieldValueEntity = new EntityInsertionAdapter<CustomerCustomFieldValueEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `customer_custom_field_value` (`pk`,`uri`,`name`,`displayValue`,`customerUri`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerCustomFieldValueEntity value) {
        stmt.bindLong(1, value.getPk());
        if (value.getUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUri());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDisplayValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayValue());
        }
        if (value.getCustomerUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomerUri());
        }
      }
    };
    // Seven placeholders with uri first. The same binding is repeated in the IGNORE variant below,
    // so the two must change together.
    this.__insertionAdapterOfCheckInStatus = new EntityInsertionAdapter<CheckInStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `checkin_status` (`uri`,`pk`,`name`,`unicode`,`type`,`hidden`,`sortIndex`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckInStatus value) {
        if (value.getUri() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUri());
        }
        stmt.bindLong(2, value.getPk());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getUnicode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnicode());
        }
        final String _tmp;
        // The status type is stored as the string returned by fromCheckInStatusType, and a null
        // result is bound as NULL.
        _tmp = __databaseConverters.fromCheckInStatusType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        // hidden is stored as 1 or 0. getDefaultCheckInStatus relies on this encoding when it
        // filters with hidden = 0.
        _tmp_1 = value.getHidden() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getSortIndex());
      }
    };
    // Differs from the adapter above only in its conflict clause: a conflicting status is skipped
    // instead of replacing the stored one.
    this.__insertionAdapterOfCheckInStatus_1 = new EntityInsertionAdapter<CheckInStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `checkin_status` (`uri`,`pk`,`name`,`unicode`,`type`,`hidden`,`sortIndex`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckInStatus value) {
        if (value.getUri() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUri());
        }
        stmt.bindLong(2, value.getPk());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getUnicode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnicode());
        }
        final String _tmp;
        _tmp = __databaseConverters.fromCheckInStatusType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.getHidden() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getSortIndex());
      }
    };
    // Two placeholders. statusUri is the string that fetchCheckInStatusRelation joins to
    // checkin_status.uri.
    this.__insertionAdapterOfBookingWithStatusesCrossRef = new EntityInsertionAdapter<BookingWithStatusesCrossRef>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `booking_status_x_ref` (`bookingPk`,`statusUri`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookingWithStatusesCrossRef value) {
        stmt.bindLong(1, value.getBookingPk());
        if (value.getStatusUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStatusUri());
        }
      }
    };
    // Four placeholders. statusUri may be stored as NULL, and bookingPk ties the breakdown to its
    // booking for fetchCheckInStatusBreakdownRelation.
    this.__insertionAdapterOfCheckInStatusBreakdown = new EntityInsertionAdapter<CheckInStatusBreakdown>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `check_in_status_breakdown` (`statusUri`,`customerBreakdown`,`customerBreakdownShort`,`bookingPk`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckInStatusBreakdown value) {
        if (value.getStatusUri() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStatusUri());
        }
        if (value.getCustomerBreakdown() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCustomerBreakdown());
        }
        if (value.getCustomerBreakdownShort() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomerBreakdownShort());
        }
        stmt.bindLong(4, value.getBookingPk());
      }
    };
    // Eight placeholders. The first is wrapped in nullif, so the entity's id value of 0 marks a
    // row that has no key yet.
    this.__insertionAdapterOfCheckInConflictEntity = new EntityInsertionAdapter<CheckInConflictEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `check_in_conflict` (`id`,`timestamp`,`title`,`reason`,`errorCode`,`isError`,`checkinActionId`,`bookingPk`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckInConflictEntity value) {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an unsaved conflict with id 0 is
        // written with a NULL id for SQLite to fill in. A nonzero id such as 12 is written as 12
        // and, through REPLACE, overwrites any stored row that conflicts with it.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getReason() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReason());
        }
        final String _tmp;
        // The error code is stored as the converter's string, and a null result is bound as NULL.
        _tmp = __databaseConverters.fromCheckInErrorCode(value.getErrorCode());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isError() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // checkinActionId is bound without a null check. bookingPk is a nullable Long and may be
        // stored as NULL. Such a conflict is never loaded by fetchCheckInConflictRelation, which
        // asks only for specific booking keys.
        stmt.bindLong(7, value.getCheckinActionId());
        if (value.getBookingPk() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getBookingPk());
        }
      }
    };
    // The statement text has no placeholders, so each call just acquires, executes and releases
    // it.
    this.__preparedStmtOfDeleteAllCheckInStatuses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM checkin_status";
        return _query;
      }
    };
    // One placeholder, bound with the booking key in resolveCheckInConflictsForBooking before the
    // statement runs.
    this.__preparedStmtOfResolveCheckInConflictsForBooking = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM check_in_conflict WHERE bookingPk = ?";
        return _query;
      }
    };
    // No placeholders; one execution removes the conflicts of every booking.
    this.__preparedStmtOfResolveAllCheckInConflicts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM check_in_conflict";
        return _query;
      }
    };
  }

  // Empty because DatabaseConverters is instantiated directly in a field of this class, so no
  // converter instance has to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Turns a stored choice name back into its enum. Null maps to null, and the three known names
  // map to their constants. Any other text throws IllegalArgumentException, which ends the whole
  // read that met it.
  private MultiScanningChoice multiScanningChoiceFromString(String value) {
    if (value == null) {
      return null;
    } else {
      switch(value) {
        case "DRY_RUN":
          return MultiScanningChoice.DRY_RUN;
        case "INCREASE":
          return MultiScanningChoice.INCREASE;
        case "DECREASE":
          return MultiScanningChoice.DECREASE;
        default:
          throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Writes a restriction amount type as its constant name, so stored strings equal the names
  // restrictAmountTypeFromString accepts; null in gives null out.
  private String restrictAmountTypeToString(MultiscanRestrictAmountType _value) {
    if (_value == null) {
      return null;
    } else {
      switch(_value) {
        case SPECIFIED_AMOUNT:
          return "SPECIFIED_AMOUNT";
        case NOT_RESTRICTED:
          return "NOT_RESTRICTED";
        default:
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Same scheme for the duration type. AVAILABILITY and NOT_RESTRICTED are written by name, null
  // by null, and any other constant throws IllegalArgumentException.
  private String restrictDurationTypeToString(MultiscanRestrictDurationType _value) {
    if (_value == null) {
      return null;
    } else {
      switch(_value) {
        case AVAILABILITY:
          return "AVAILABILITY";
        case NOT_RESTRICTED:
          return "NOT_RESTRICTED";
        default:
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  // Inverse of restrictAmountTypeToString. The String switch is case-sensitive, so stored text
  // that is not exactly one of the two names, such as "not_restricted", throws
  // IllegalArgumentException.
  private MultiscanRestrictAmountType restrictAmountTypeFromString(String value) {
    if (value == null) {
      return null;
    } else {
      switch(value) {
        case "SPECIFIED_AMOUNT":
          return MultiscanRestrictAmountType.SPECIFIED_AMOUNT;
        case "NOT_RESTRICTED":
          return MultiscanRestrictAmountType.NOT_RESTRICTED;
        default:
          throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Inverse of restrictDurationTypeToString with the same rules: null gives null, only exact names
  // are accepted, and anything else throws IllegalArgumentException.
  private MultiscanRestrictDurationType restrictDurationTypeFromString(String value) {
    if (value == null) {
      return null;
    } else {
      switch(value) {
        case "AVAILABILITY":
          return MultiscanRestrictDurationType.AVAILABILITY;
        case "NOT_RESTRICTED":
          return MultiscanRestrictDurationType.NOT_RESTRICTED;
        default:
          throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Reads the multiscan status of a check-in action. Only DECREASED, SAME and INCREASED are
  // accepted, and null maps to null. Anything else throws, which aborts the check-in action read.
  private MultiscanStatus multiscanStatusFromString(String value) {
    if (value == null) {
      return null;
    } else {
      switch(value) {
        case "DECREASED":
          return MultiscanStatus.DECREASED;
        case "SAME":
          return MultiscanStatus.SAME;
        case "INCREASED":
          return MultiscanStatus.INCREASED;
        default:
          throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Fills an availability-pk map in place. Callers put each key with a null value, and this method
  // replaces each value with the Availability read for that key. Keys with no matching row keep
  // null, and FullBooking then receives a null availability.
  private void fetchAvailabilityRelation(final LongSparseArray<Availability> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // queries are split into chunks of at most 999 bind arguments
    if (_map.size() > 999) {
      // Splits the keys into consecutive runs of 999 and recurses on each run. For example, 2,500
      // keys become calls with 999, 999 and 502 keys, each small enough for the single-query
      // branch below.
      LongSparseArray<Availability> _tmpInnerMap = new LongSparseArray<Availability>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map starts with null values, exactly like a caller-built map, so the recursive
        // call fills it the same way.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          fetchAvailabilityRelation(_tmpInnerMap);
          // Unlike the list-valued relations, the values here are new objects created inside the
          // chunk map, so they must be copied back. putAll only rewrites keys that already exist
          // in _map, so its size and _limit stay valid while the loop continues.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Availability>(999);
          _tmpIndex = 0;
        }
      }
      // Handles the last partial run, the 502 keys in the example above. When the key count is an
      // exact multiple of 999, nothing is left over and this step is skipped.
      if (_tmpIndex > 0) {
        fetchAvailabilityRelation(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    // The IN list gets one placeholder per key. There are at most 999 here, because larger maps
    // took the chunking branch above.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `pk`,`uri`,`startDate`,`endDate`,`days`,`inPast`,`capacity`,`bookingCount`,`customerBreakdown`,`customerBreakdownShort`,`headline`,`privateHeadline`,`name`,`sku` FROM `Availability` WHERE `pk` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // LongSparseArray keeps its keys sorted, so arguments are bound in ascending key order. Order
    // does not affect the result, because rows are matched back by key.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false means the cursor is used as returned, which fits because it is read in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // The pk column is looked up by name. If it is absent, the method returns with every value
      // still null instead of throwing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "pk");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions follow the SELECT list built above, so the column list and these indexes
      // must change together.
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
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only rows whose pk is one of the requested keys become objects.
        if (_map.containsKey(_tmpKey)) {
          final long _tmpPk;
          _tmpPk = _cursor.getLong(_cursorIndexOfPk);
          final String _tmpUri;
          if (_cursor.isNull(_cursorIndexOfUri)) {
            _tmpUri = null;
          } else {
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
          }
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
          }
          final Calendar _tmpStartDate;
          // Stored timestamps go back to Calendar through fromTimestamp; a NULL column passes null
          // to the converter.
          _tmpStartDate = __databaseConverters.fromTimestamp(_tmp);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
          }
          final Calendar _tmpEndDate;
          _tmpEndDate = __databaseConverters.fromTimestamp(_tmp_1);
          final int _tmpDays;
          _tmpDays = _cursor.getInt(_cursorIndexOfDays);
          final boolean _tmpInPast;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfInPast);
          // A nonzero integer reads as true, matching the 1 or 0 written by the insertion adapter.
          _tmpInPast = _tmp_2 != 0;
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
          // The embedded item is created when name or sku is non-NULL. With both NULL it stays
          // null, the inverse of the adapter writing two NULLs for a null item.
          if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSku))) {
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
          } else {
            _tmpItem = null;
          }
          // Overwrites the null placeholder for this key. If a second row had the same pk, it
          // would overwrite this one, leaving the last row read.
          _map.put(_tmpKey, new Availability(_tmpPk,_tmpUri,_tmpItem,_tmpStartDate,_tmpEndDate,_tmpDays,_tmpInPast,_tmpCapacity,_tmpBookingCount,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpHeadline,_tmpPrivateHeadline));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends booking custom field values to the lists the caller created for each booking pk. The
  // lists are shared by reference, so results reach the caller without copying. A booking with no
  // values keeps its empty list.
  private void fetchBookingCustomFieldValueRelation(final LongSparseArray<ArrayList<BookingCustomFieldValueEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<BookingCustomFieldValueEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<BookingCustomFieldValueEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map holds the same list objects as _map. Rows added during the recursive call
        // land in the caller's lists, so no putAll is needed afterwards.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          fetchBookingCustomFieldValueRelation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<BookingCustomFieldValueEntity>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fetchBookingCustomFieldValueRelation(_tmpInnerMap);
      }
      return;
    }
    // One placeholder per booking key; rows are matched back through their bookingPk column.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `pk`,`uri`,`name`,`displayValue`,`bookingPk` FROM `booking_custom_field_value` WHERE `bookingPk` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // If bookingPk is missing from the result, every list stays empty and the method returns.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "bookingPk");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPk = 0;
      final int _cursorIndexOfUri = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfDisplayValue = 3;
      final int _cursorIndexOfBookingPk = 4;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // get with a null default returns null for keys not in this map, and those rows are
        // skipped.
        final ArrayList<BookingCustomFieldValueEntity> _tmpRelation = _map.get(_tmpKey, null);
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
          // Each row becomes a new entity appended in cursor order. The query has no ORDER BY, so
          // order inside a list follows whatever SQLite returns.
          _tmpRelation.add(new BookingCustomFieldValueEntity(_tmpPk,_tmpUri,_tmpName,_tmpDisplayValue,_tmpBookingPk));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each booking's list with its rows from check_in_action. It uses the same 999-key
  // chunking and shared-list approach as the booking custom field relation.
  private void fetchCheckInActionRelation(final LongSparseArray<ArrayList<CheckInActionEntity>> _map) {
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
          fetchCheckInActionRelation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CheckInActionEntity>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fetchCheckInActionRelation(_tmpInnerMap);
      }
      return;
    }
    // Fourteen columns, read below by fixed position. bookingPk is last and also serves as the
    // grouping key.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `id`,`timestamp`,`title`,`qrCode`,`dryScan`,`scanningChoice`,`errorCode`,`warningCode`,`multiscanStatus`,`multiscanTitle`,`isUpdated`,`synced`,`requestJson`,`bookingPk` FROM `check_in_action` WHERE `bookingPk` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // The grouping key is located by name; if it is absent, no list is filled.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "bookingPk");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTimestamp = 1;
      final int _cursorIndexOfTitle = 2;
      final int _cursorIndexOfQrCode = 3;
      final int _cursorIndexOfIsDryScan = 4;
      final int _cursorIndexOfScanningChoice = 5;
      final int _cursorIndexOfErrorCode = 6;
      final int _cursorIndexOfWarningCode = 7;
      final int _cursorIndexOfMultiscanStatus = 8;
      final int _cursorIndexOfMultiscanTitle = 9;
      final int _cursorIndexOfIsUpdated = 10;
      final int _cursorIndexOfIsSynced = 11;
      final int _cursorIndexOfRequestJson = 12;
      final int _cursorIndexOfBookingPk = 13;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only rows whose bookingPk matches a requested key become entities.
        final ArrayList<CheckInActionEntity> _tmpRelation = _map.get(_tmpKey, null);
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
          final boolean _tmpIsDryScan;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsDryScan);
          // dryScan is stored as an integer, and any nonzero value reads as true.
          _tmpIsDryScan = _tmp != 0;
          final MultiScanningChoice _tmpScanningChoice;
          final String _tmp_1;
          // scanningChoice is read without an isNull check. A NULL column yields a null string,
          // which multiScanningChoiceFromString maps to null, while unknown text throws.
          _tmp_1 = _cursor.getString(_cursorIndexOfScanningChoice);
          _tmpScanningChoice = multiScanningChoiceFromString(_tmp_1);
          final CheckInErrorCode _tmpErrorCode;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfErrorCode)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfErrorCode);
          }
          // Error and warning codes share one stored format and both go through
          // toCheckInErrorCode, with a NULL column passed as null.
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
          // Same pattern as scanningChoice: there is no isNull check, a null string becomes a null
          // enum, and unknown text throws.
          _tmpMultiscanStatus = multiscanStatusFromString(_tmp_4);
          final String _tmpMultiscanTitle;
          if (_cursor.isNull(_cursorIndexOfMultiscanTitle)) {
            _tmpMultiscanTitle = null;
          } else {
            _tmpMultiscanTitle = _cursor.getString(_cursorIndexOfMultiscanTitle);
          }
          final boolean _tmpIsUpdated;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsUpdated);
          // isUpdated and synced are integers where any nonzero value means true.
          _tmpIsUpdated = _tmp_5 != 0;
          final boolean _tmpIsSynced;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsSynced);
          _tmpIsSynced = _tmp_6 != 0;
          final String _tmpRequestJson;
          if (_cursor.isNull(_cursorIndexOfRequestJson)) {
            _tmpRequestJson = null;
          } else {
            _tmpRequestJson = _cursor.getString(_cursorIndexOfRequestJson);
          }
          // bookingPk is kept as a nullable Long on the entity, although any row reaching this
          // point matched a non-NULL key through the IN filter.
          final Long _tmpBookingPk;
          if (_cursor.isNull(_cursorIndexOfBookingPk)) {
            _tmpBookingPk = null;
          } else {
            _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
          }
          // Actions are appended in cursor order. The query has no ORDER BY, so timestamp order
          // inside a list is not guaranteed.
          _tmpRelation.add(new CheckInActionEntity(_tmpId,_tmpTimestamp,_tmpTitle,_tmpQrCode,_tmpIsDryScan,_tmpScanningChoice,_tmpErrorCode,_tmpWarningCode,_tmpMultiscanStatus,_tmpMultiscanTitle,_tmpIsUpdated,_tmpIsSynced,_tmpRequestJson,_tmpBookingPk));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each booking's list with its rows from check_in_conflict, using the same chunking and
  // shared lists as the other list relations.
  private void fetchCheckInConflictRelation(final LongSparseArray<ArrayList<CheckInConflictEntity>> _map) {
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
          fetchCheckInConflictRelation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CheckInConflictEntity>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fetchCheckInConflictRelation(_tmpInnerMap);
      }
      return;
    }
    // Eight columns, read by fixed position. A conflict whose bookingPk is NULL cannot match the
    // IN list, so it is not loaded here.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `id`,`timestamp`,`title`,`reason`,`errorCode`,`isError`,`checkinActionId`,`bookingPk` FROM `check_in_conflict` WHERE `bookingPk` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // If bookingPk is not found by name, the lists stay empty and the method returns early.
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
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<CheckInConflictEntity> _tmpRelation = _map.get(_tmpKey, null);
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
          // A NULL errorCode column is passed to toCheckInErrorCode as null.
          _tmpErrorCode = __databaseConverters.toCheckInErrorCode(_tmp);
          final boolean _tmpIsError;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsError);
          // isError is stored as 1 or 0 and read back with a != 0 test.
          _tmpIsError = _tmp_1 != 0;
          final long _tmpCheckinActionId;
          _tmpCheckinActionId = _cursor.getLong(_cursorIndexOfCheckinActionId);
          final Long _tmpBookingPk;
          if (_cursor.isNull(_cursorIndexOfBookingPk)) {
            _tmpBookingPk = null;
          } else {
            _tmpBookingPk = _cursor.getLong(_cursorIndexOfBookingPk);
          }
          // The conflict is appended to its booking's list in cursor order, since the query does
          // not sort.
          _tmpRelation.add(new CheckInConflictEntity(_tmpId,_tmpTimestamp,_tmpTitle,_tmpReason,_tmpErrorCode,_tmpIsError,_tmpCheckinActionId,_tmpBookingPk));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each booking's list with its check-in status breakdown rows, using the same chunking and
  // shared lists as the other list relations.
  private void fetchCheckInStatusBreakdownRelation(final LongSparseArray<ArrayList<CheckInStatusBreakdown>> _map) {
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
          fetchCheckInStatusBreakdownRelation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CheckInStatusBreakdown>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fetchCheckInStatusBreakdownRelation(_tmpInnerMap);
      }
      return;
    }
    // Four columns; bookingPk is both read into the entity and used as the grouping key.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `statusUri`,`customerBreakdown`,`customerBreakdownShort`,`bookingPk` FROM `check_in_status_breakdown` WHERE `bookingPk` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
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
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose bookingPk is not a requested key find no list and are skipped.
        final ArrayList<CheckInStatusBreakdown> _tmpRelation = _map.get(_tmpKey, null);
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
          // This query reads no row key for breakdowns, so each row is simply appended to its
          // booking's list.
          _tmpRelation.add(new CheckInStatusBreakdown(_tmpStatusUri,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpBookingPk));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Loads the statuses linked to each booking through the booking_status_x_ref junction table and
  // appends them to that booking's list. It uses the same chunking and shared lists as the other
  // list relations.
  private void fetchCheckInStatusRelation(final LongSparseArray<ArrayList<CheckInStatus>> _map) {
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
          fetchCheckInStatusRelation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CheckInStatus>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fetchCheckInStatusRelation(_tmpInnerMap);
      }
      return;
    }
    // Inner join from links to statuses. A link whose statusUri has no checkin_status row
    // contributes nothing, so links to removed statuses drop out of the result.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `checkin_status`.`uri` AS `uri`,`checkin_status`.`pk` AS `pk`,`checkin_status`.`name` AS `name`,`checkin_status`.`unicode` AS `unicode`,`checkin_status`.`type` AS `type`,`checkin_status`.`hidden` AS `hidden`,`checkin_status`.`sortIndex` AS `sortIndex`,_junction.`bookingPk` FROM `booking_status_x_ref` AS _junction INNER JOIN `checkin_status` ON (_junction.`statusUri` = `checkin_status`.`uri`) WHERE _junction.`bookingPk` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // _junction.bookingPk
      final int _parentKeyIndex = 7;
      final int _cursorIndexOfUri = 0;
      final int _cursorIndexOfPk = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfUnicode = 3;
      final int _cursorIndexOfType = 4;
      final int _cursorIndexOfHidden = 5;
      final int _cursorIndexOfSortIndex = 6;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // The grouping key is the junction's bookingPk, not a column of the status itself.
        _tmpKey = _cursor.getLong(_parentKeyIndex);
        final ArrayList<CheckInStatus> _tmpRelation = _map.get(_tmpKey, null);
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
          // The stored type string goes back to an enum through toCheckInStatusType, with a NULL
          // column passed as null.
          _tmpType = __databaseConverters.toCheckInStatusType(_tmp);
          final boolean _tmpHidden;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHidden);
          _tmpHidden = _tmp_1 != 0;
          final long _tmpSortIndex;
          _tmpSortIndex = _cursor.getLong(_cursorIndexOfSortIndex);
          // A status linked to two requested bookings is read once per link, so each booking's
          // list gets its own separate CheckInStatus object.
          _tmpRelation.add(new CheckInStatus(_tmpUri,_tmpPk,_tmpName,_tmpUnicode,_tmpType,_tmpHidden,_tmpSortIndex));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Builds each booking's list of FullCustomer, which pairs a CustomerEntity with its custom field
  // values. It reads the customer rows once to collect their uris and fetches the custom fields
  // for those uris. It then reads the same rows again to build the objects, so the cursor must
  // support rewinding.
  private void fetchCustomerRelation(final LongSparseArray<ArrayList<FullCustomer>> _map) {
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
          fetchCustomerRelation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<FullCustomer>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fetchCustomerRelation(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `pk`,`uri`,`name`,`checkInCode`,`checkInStatusUri`,`seatAssignment`,`bookingPk`,`scanAmount`,`maxScanAmount`,`restrictionAmountType`,`restrictionDurationType` FROM `customer` WHERE `bookingPk` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // true lets Room copy the rows into memory when needed, since this cursor is walked twice and
    // repositioned with moveToPosition.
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
      // Keyed by customer uri, the same string that customer_custom_field_value.customerUri points
      // to.
      final ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>> _collectionCustomFields = new ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>>(0);
      while (_cursor.moveToNext()) {
        // First pass: each distinct uri gets one empty list, and duplicate uris share it. No
        // FullCustomer is built yet.
        final String _tmpKey = _cursor.getString(_cursorIndexOfUri);
        ArrayList<CustomerCustomFieldValueEntity> _tmpCustomFieldsCollection = _collectionCustomFields.getOrDefault(_tmpKey, null);
        if (_tmpCustomFieldsCollection == null) {
          _tmpCustomFieldsCollection = new ArrayList<CustomerCustomFieldValueEntity>();
          _collectionCustomFields.put(_tmpKey, _tmpCustomFieldsCollection);
        }
      }
      // Rewinds to before the first row, so the next moveToNext lands on row 0. Without it, the
      // second loop would find no rows.
      _cursor.moveToPosition(-1);
      // Runs before any FullCustomer is built, so each one receives a list that is already filled.
      fetchCustomerCustomFieldValueRelation(_collectionCustomFields);
      while (_cursor.moveToNext()) {
        // Second pass: the customer's bookingPk, at the position found by name, selects the
        // booking list to append to.
        final ArrayList<FullCustomer> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex), null);
        if (_tmpRelation != null) {
          final CustomerEntity _tmpFirst;
          // The entity is null only when all eleven columns are NULL; any non-NULL column produces
          // an entity.
          if (!(_cursor.isNull(_cursorIndexOfPk) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCheckInCode) && _cursor.isNull(_cursorIndexOfCheckInStatusUri) && _cursor.isNull(_cursorIndexOfSeatAssignment) && _cursor.isNull(_cursorIndexOfBookingPk) && _cursor.isNull(_cursorIndexOfScanAmount) && _cursor.isNull(_cursorIndexOfMaxScanAmount) && _cursor.isNull(_cursorIndexOfRestrictionAmountType) && _cursor.isNull(_cursorIndexOfRestrictionDurationType))) {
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
            // Multiscan data is null only when all four multiscan columns are NULL, mirroring how
            // the adapter writes a null MultiscanData.
            if (!(_cursor.isNull(_cursorIndexOfScanAmount) && _cursor.isNull(_cursorIndexOfMaxScanAmount) && _cursor.isNull(_cursorIndexOfRestrictionAmountType) && _cursor.isNull(_cursorIndexOfRestrictionDurationType))) {
              final int _tmpScanAmount;
              _tmpScanAmount = _cursor.getInt(_cursorIndexOfScanAmount);
              final Integer _tmpMaxScanAmount;
              if (_cursor.isNull(_cursorIndexOfMaxScanAmount)) {
                _tmpMaxScanAmount = null;
              } else {
                _tmpMaxScanAmount = _cursor.getInt(_cursorIndexOfMaxScanAmount);
              }
              final MultiscanRestrictAmountType _tmpRestrictionAmountType;
              final String _tmp;
              // Both restriction types are read without an isNull check. A NULL column reaches the
              // null branch of the converter, and unknown text throws IllegalArgumentException.
              _tmp = _cursor.getString(_cursorIndexOfRestrictionAmountType);
              _tmpRestrictionAmountType = restrictAmountTypeFromString(_tmp);
              final MultiscanRestrictDurationType _tmpRestrictionDurationType;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfRestrictionDurationType);
              _tmpRestrictionDurationType = restrictDurationTypeFromString(_tmp_1);
              _tmpMultiscanData = new MultiscanData(_tmpScanAmount,_tmpMaxScanAmount,_tmpRestrictionAmountType,_tmpRestrictionDurationType);
            } else {
              _tmpMultiscanData = null;
            }
            _tmpFirst = new CustomerEntity(_tmpPk,_tmpUri,_tmpName,_tmpCheckInCode,_tmpCheckInStatusUri,_tmpSeatAssignment,_tmpMultiscanData,_tmpBookingPk);
          } else {
            _tmpFirst = null;
          }
          // The custom fields are looked up by uri again. A customer without a list entry gets a
          // fresh empty list, so FullCustomer is not given a null list.
          ArrayList<CustomerCustomFieldValueEntity> _tmpSecondCollection = _collectionCustomFields.getOrDefault(_cursor.getString(_cursorIndexOfUri), null);
          if (_tmpSecondCollection == null) {
            _tmpSecondCollection = new ArrayList<CustomerCustomFieldValueEntity>();
          }
          // One FullCustomer per customer row, appended to the booking's list in cursor order.
          _tmpRelation.add(new FullCustomer(_tmpFirst,_tmpSecondCollection));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends customer custom field values to lists keyed by customer uri. It uses the same 999-key
  // chunking as the numeric relations, but walks ArrayMap positions instead of LongSparseArray
  // positions.
  private void fetchCustomerCustomFieldValueRelation(final ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>> _map) {
    // The key set is a view of the map and supplies both the emptiness check and the bind
    // arguments below.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // Chunk maps share the caller's lists, so rows added during the recursive call reach the
      // caller without copying.
      ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          fetchCustomerCustomFieldValueRelation(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<CustomerCustomFieldValueEntity>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        fetchCustomerCustomFieldValueRelation(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `pk`,`uri`,`name`,`displayValue`,`customerUri` FROM `customer_custom_field_value` WHERE `customerUri` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // A null uri key is bound as NULL. In SQL, IN never matches NULL, so a customer with a null
      // uri ends up with no custom fields.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // The grouping key is customerUri, located by name; if it is absent, the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "customerUri");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPk = 0;
      final int _cursorIndexOfUri = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfDisplayValue = 3;
      final int _cursorIndexOfCustomerUri = 4;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // getOrDefault returns null for a customerUri that was not requested, and that row is
        // skipped.
        final ArrayList<CustomerCustomFieldValueEntity> _tmpRelation = _map.getOrDefault(_tmpKey, null);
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
          // Each value is appended to the list of its customer uri in cursor order.
          _tmpRelation.add(new CustomerCustomFieldValueEntity(_tmpPk,_tmpUri,_tmpName,_tmpDisplayValue,_tmpCustomerUri));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Reports whether a booking row with this pk is stored. The parameter is an int, while the other
  // reads take a long, and it is widened when bound. EXISTS yields one row holding 1 or 0, which
  // becomes the boolean.
  @Override
  public boolean bookingExists(final int pk) {
    final String _sql = "SELECT EXISTS(SELECT * FROM booking WHERE pk = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    // Rejects a call made inside a suspending Room transaction. Every blocking method in this
    // class starts with the same check.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // EXISTS returns a row for both outcomes; the else branch only covers a cursor with no rows.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        return _tmp != 0;
      } else {
        return false;
      }
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empties checkin_status inside a transaction. The statement itself names only checkin_status. A
  // cross reference still pointing to a removed status is dropped later by the inner join in
  // fetchCheckInStatusRelation.
  @Override
  public void deleteAllCheckInStatuses() {
    __db.assertNotSuspendingTransaction();
    // Acquiring the shared statement reuses its prepared form when it is free.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCheckInStatuses.acquire();
    __db.beginTransaction();
    try {
      // runs the prepared DELETE
      _stmt.executeUpdateDelete();
      // Reached only if the delete did not throw; otherwise endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs on failure too, so the statement is free for
      // the next call.
      __preparedStmtOfDeleteAllCheckInStatuses.release(_stmt);
    }
  }

  // Observable list of every availability. The query runs while the LiveData is active and runs
  // again whenever the Availability table is invalidated.
  @Override
  public LiveData<List<Availability>> getAvailabilities() {
    // name and sku come first in the SELECT list, which is why the fixed positions below start the
    // Availability fields at 2.
    final String _sql = "SELECT `name`, `sku`, `Availability`.`pk` AS `pk`, `Availability`.`uri` AS `uri`, `Availability`.`startDate` AS `startDate`, `Availability`.`endDate` AS `endDate`, `Availability`.`days` AS `days`, `Availability`.`inPast` AS `inPast`, `Availability`.`capacity` AS `capacity`, `Availability`.`bookingCount` AS `bookingCount`, `Availability`.`customerBreakdown` AS `customerBreakdown`, `Availability`.`customerBreakdownShort` AS `customerBreakdownShort`, `Availability`.`headline` AS `headline`, `Availability`.`privateHeadline` AS `privateHeadline` FROM Availability";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the callable runs without a surrounding transaction, which is enough because it
    // reads a single table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Availability"}, false, new Callable<List<Availability>>() {
      @Override
      public List<Availability> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfPk = 2;
          final int _cursorIndexOfUri = 3;
          final int _cursorIndexOfStartDate = 4;
          final int _cursorIndexOfEndDate = 5;
          final int _cursorIndexOfDays = 6;
          final int _cursorIndexOfInPast = 7;
          final int _cursorIndexOfCapacity = 8;
          final int _cursorIndexOfBookingCount = 9;
          final int _cursorIndexOfCustomerBreakdown = 10;
          final int _cursorIndexOfCustomerBreakdownShort = 11;
          final int _cursorIndexOfHeadline = 12;
          final int _cursorIndexOfPrivateHeadline = 13;
          final int _cursorIndexOfName = 0;
          final int _cursorIndexOfSku = 1;
          // Sized to the row count up front, so the list does not have to grow while it fills.
          final List<Availability> _result = new ArrayList<Availability>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Availability _item;
            final long _tmpPk;
            _tmpPk = _cursor.getLong(_cursorIndexOfPk);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Calendar _tmpStartDate;
            _tmpStartDate = __databaseConverters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            final Calendar _tmpEndDate;
            _tmpEndDate = __databaseConverters.fromTimestamp(_tmp_1);
            final int _tmpDays;
            _tmpDays = _cursor.getInt(_cursorIndexOfDays);
            final boolean _tmpInPast;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfInPast);
            _tmpInPast = _tmp_2 != 0;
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
            // Same item rule as the other readers: an item is created when name or sku is
            // non-NULL.
            if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSku))) {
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
            } else {
              _tmpItem = null;
            }
            _item = new Availability(_tmpPk,_tmpUri,_tmpItem,_tmpStartDate,_tmpEndDate,_tmpDays,_tmpInPast,_tmpCapacity,_tmpBookingCount,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpHeadline,_tmpPrivateHeadline);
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

  // Returns the availabilities whose startDate lies between start and end, both ends included,
  // ordered by startDate. The bounds are compared with stored timestamps, so they must use the
  // units calendarToTimestamp produces. For example, start 100 and end 200 include rows at exactly
  // 100 and 200; start greater than end returns an empty list.
  @Override
  public List<Availability> getAvailabilitiesSnapshotByRange(final long start, final long end) {
    final String _sql = "SELECT * FROM Availability WHERE startDate BETWEEN ? AND ? ORDER BY startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    // The second placeholder takes end; swapping the two binds would make BETWEEN match nothing
    // for any start below end.
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // SELECT * gives no fixed column order, so each index is found by name. A missing column
      // throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfInPast = CursorUtil.getColumnIndexOrThrow(_cursor, "inPast");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfBookingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCount");
      final int _cursorIndexOfCustomerBreakdown = CursorUtil.getColumnIndexOrThrow(_cursor, "customerBreakdown");
      final int _cursorIndexOfCustomerBreakdownShort = CursorUtil.getColumnIndexOrThrow(_cursor, "customerBreakdownShort");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      final int _cursorIndexOfPrivateHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "privateHeadline");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      // Sized to the row count; an empty range returns an empty list, not null.
      final List<Availability> _result = new ArrayList<Availability>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Availability _item;
        final long _tmpPk;
        _tmpPk = _cursor.getLong(_cursorIndexOfPk);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartDate);
        }
        final Calendar _tmpStartDate;
        _tmpStartDate = __databaseConverters.fromTimestamp(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        final Calendar _tmpEndDate;
        _tmpEndDate = __databaseConverters.fromTimestamp(_tmp_1);
        final int _tmpDays;
        _tmpDays = _cursor.getInt(_cursorIndexOfDays);
        final boolean _tmpInPast;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfInPast);
        _tmpInPast = _tmp_2 != 0;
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
        if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSku))) {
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
        } else {
          _tmpItem = null;
        }
        // Rows are added in startDate order, since the SQL sorts them.
        _item = new Availability(_tmpPk,_tmpUri,_tmpItem,_tmpStartDate,_tmpEndDate,_tmpDays,_tmpInPast,_tmpCapacity,_tmpBookingCount,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpHeadline,_tmpPrivateHeadline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the availability with the given pk, or null when none exists. Only the first row is
  // read.
  @Override
  public Availability getAvailability(final long pk) {
    final String _sql = "SELECT * FROM Availability WHERE pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfInPast = CursorUtil.getColumnIndexOrThrow(_cursor, "inPast");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfBookingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCount");
      final int _cursorIndexOfCustomerBreakdown = CursorUtil.getColumnIndexOrThrow(_cursor, "customerBreakdown");
      final int _cursorIndexOfCustomerBreakdownShort = CursorUtil.getColumnIndexOrThrow(_cursor, "customerBreakdownShort");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      final int _cursorIndexOfPrivateHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "privateHeadline");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final Availability _result;
      // moveToFirst fails on an empty cursor, which is the case that produces null.
      if(_cursor.moveToFirst()) {
        final long _tmpPk;
        _tmpPk = _cursor.getLong(_cursorIndexOfPk);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartDate);
        }
        final Calendar _tmpStartDate;
        _tmpStartDate = __databaseConverters.fromTimestamp(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        final Calendar _tmpEndDate;
        _tmpEndDate = __databaseConverters.fromTimestamp(_tmp_1);
        final int _tmpDays;
        _tmpDays = _cursor.getInt(_cursorIndexOfDays);
        final boolean _tmpInPast;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfInPast);
        _tmpInPast = _tmp_2 != 0;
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
        if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSku))) {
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
        } else {
          _tmpItem = null;
        }
        _result = new Availability(_tmpPk,_tmpUri,_tmpItem,_tmpStartDate,_tmpEndDate,_tmpDays,_tmpInPast,_tmpCapacity,_tmpBookingCount,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpHeadline,_tmpPrivateHeadline);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the stored booking row with the given pk, or null when absent. No relations are loaded
  // here.
  @Override
  public BookingEntity getBooking(final long pk) {
    final String _sql = "SELECT * FROM booking WHERE pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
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
      final BookingEntity _result;
      // Only the first row is read; with no row the method returns null.
      if(_cursor.moveToFirst()) {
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
        // waiverCount stays null when its column is NULL, matching how the adapter stores an
        // unknown count.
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
        // Both amounts are read as floats, although the adapter binds them as doubles.
        final float _tmpAmountDue;
        _tmpAmountDue = _cursor.getFloat(_cursorIndexOfAmountDue);
        final float _tmpAmountOverpaid;
        _tmpAmountOverpaid = _cursor.getFloat(_cursorIndexOfAmountOverpaid);
        _result = new BookingEntity(_tmpPk,_tmpUri,_tmpUuid,_tmpRebookedUUID,_tmpRebookedPk,_tmpAvailabilityPk,_tmpContactName,_tmpContactPk,_tmpIsCanceled,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpWaiverCount,_tmpAmountDueDisplay,_tmpAmountOverpaidDisplay,_tmpAmountDue,_tmpAmountOverpaid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the booking of a customer whose check-in code ends with the given text and returns it
  // with every relation loaded. Returns null when no customer code matches.
  @Override
  public FullBooking getBookingByCode(final String code) {
    // The pattern is '*' followed by the argument, a case-sensitive GLOB suffix match. For
    // example, "AB12" matches codes "AB12" and "X-AB12" but not "ab12". Glob characters inside the
    // argument keep their glob meaning, and a null argument makes the pattern NULL, which matches
    // no row.
    final String _sql = "SELECT * FROM booking b WHERE b.pk IN (SELECT c.bookingPk FROM customer c WHERE c.checkInCode GLOB '*' || ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    // The booking query and the relation queries run in one transaction, so they all read the same
    // committed state.
    __db.beginTransaction();
    try {
      // true lets Room copy rows into memory when needed, because this cursor is read in two
      // passes.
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
        // One map per relation, keyed by booking pk, except availability, which is keyed by
        // availabilityPk. The first pass only registers keys, and the fetch methods fill in the
        // values.
        final LongSparseArray<ArrayList<FullCustomer>> _collectionCustomers = new LongSparseArray<ArrayList<FullCustomer>>();
        final LongSparseArray<ArrayList<BookingCustomFieldValueEntity>> _collectionCustomFields = new LongSparseArray<ArrayList<BookingCustomFieldValueEntity>>();
        final LongSparseArray<ArrayList<CheckInStatus>> _collectionStatuses = new LongSparseArray<ArrayList<CheckInStatus>>();
        final LongSparseArray<ArrayList<CheckInStatusBreakdown>> _collectionCheckInStatusBreakdown = new LongSparseArray<ArrayList<CheckInStatusBreakdown>>();
        final LongSparseArray<Availability> _collectionAvailability = new LongSparseArray<Availability>();
        final LongSparseArray<ArrayList<CheckInActionEntity>> _collectionCheckInActions = new LongSparseArray<ArrayList<CheckInActionEntity>>();
        final LongSparseArray<ArrayList<CheckInConflictEntity>> _collectionCheckInConflicts = new LongSparseArray<ArrayList<CheckInConflictEntity>>();
        // First pass: for each booking row, create empty lists under its pk, reusing any list
        // already registered for that pk.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfPk);
          ArrayList<FullCustomer> _tmpCustomersCollection = _collectionCustomers.get(_tmpKey, null);
          if (_tmpCustomersCollection == null) {
            _tmpCustomersCollection = new ArrayList<FullCustomer>();
            _collectionCustomers.put(_tmpKey, _tmpCustomersCollection);
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfPk);
          ArrayList<BookingCustomFieldValueEntity> _tmpCustomFieldsCollection = _collectionCustomFields.get(_tmpKey_1, null);
          if (_tmpCustomFieldsCollection == null) {
            _tmpCustomFieldsCollection = new ArrayList<BookingCustomFieldValueEntity>();
            _collectionCustomFields.put(_tmpKey_1, _tmpCustomFieldsCollection);
          }
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfPk);
          ArrayList<CheckInStatus> _tmpStatusesCollection = _collectionStatuses.get(_tmpKey_2, null);
          if (_tmpStatusesCollection == null) {
            _tmpStatusesCollection = new ArrayList<CheckInStatus>();
            _collectionStatuses.put(_tmpKey_2, _tmpStatusesCollection);
          }
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfPk);
          ArrayList<CheckInStatusBreakdown> _tmpCheckInStatusBreakdownCollection = _collectionCheckInStatusBreakdown.get(_tmpKey_3, null);
          if (_tmpCheckInStatusBreakdownCollection == null) {
            _tmpCheckInStatusBreakdownCollection = new ArrayList<CheckInStatusBreakdown>();
            _collectionCheckInStatusBreakdown.put(_tmpKey_3, _tmpCheckInStatusBreakdownCollection);
          }
          final long _tmpKey_4;
          _tmpKey_4 = _cursor.getLong(_cursorIndexOfAvailabilityPk);
          // Availability keys start with a null value. Bookings that share an availability
          // collapse onto one key, so it is fetched only once.
          _collectionAvailability.put(_tmpKey_4, null);
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfPk);
          ArrayList<CheckInActionEntity> _tmpCheckInActionsCollection = _collectionCheckInActions.get(_tmpKey_5, null);
          if (_tmpCheckInActionsCollection == null) {
            _tmpCheckInActionsCollection = new ArrayList<CheckInActionEntity>();
            _collectionCheckInActions.put(_tmpKey_5, _tmpCheckInActionsCollection);
          }
          final long _tmpKey_6;
          _tmpKey_6 = _cursor.getLong(_cursorIndexOfPk);
          ArrayList<CheckInConflictEntity> _tmpCheckInConflictsCollection = _collectionCheckInConflicts.get(_tmpKey_6, null);
          if (_tmpCheckInConflictsCollection == null) {
            _tmpCheckInConflictsCollection = new ArrayList<CheckInConflictEntity>();
            _collectionCheckInConflicts.put(_tmpKey_6, _tmpCheckInConflictsCollection);
          }
        }
        // Resets the cursor after the first pass; the result step below then positions it again
        // with moveToFirst.
        _cursor.moveToPosition(-1);
        // Each fetch fills only its own map, so their order does not change the result.
        // fetchCustomerRelation also loads the customer custom fields itself.
        fetchCustomerRelation(_collectionCustomers);
        fetchBookingCustomFieldValueRelation(_collectionCustomFields);
        fetchCheckInStatusRelation(_collectionStatuses);
        fetchCheckInStatusBreakdownRelation(_collectionCheckInStatusBreakdown);
        fetchAvailabilityRelation(_collectionAvailability);
        fetchCheckInActionRelation(_collectionCheckInActions);
        fetchCheckInConflictRelation(_collectionCheckInConflicts);
        final FullBooking _result;
        // Only the first matching booking is returned. Relations were loaded for every matching
        // booking and the rest are discarded. With no ORDER BY, which booking comes first follows
        // SQLite's row order.
        if(_cursor.moveToFirst()) {
          final BookingEntity _tmpFirst;
          // The booking entity is null only if all sixteen columns are NULL; any non-NULL column
          // produces one.
          if (!(_cursor.isNull(_cursorIndexOfPk) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfRebookedUUID) && _cursor.isNull(_cursorIndexOfRebookedPk) && _cursor.isNull(_cursorIndexOfAvailabilityPk) && _cursor.isNull(_cursorIndexOfContactName) && _cursor.isNull(_cursorIndexOfContactPk) && _cursor.isNull(_cursorIndexOfIsCanceled) && _cursor.isNull(_cursorIndexOfCustomerBreakdown) && _cursor.isNull(_cursorIndexOfCustomerBreakdownShort) && _cursor.isNull(_cursorIndexOfWaiverCount) && _cursor.isNull(_cursorIndexOfAmountDueDisplay) && _cursor.isNull(_cursorIndexOfAmountOverpaidDisplay) && _cursor.isNull(_cursorIndexOfAmountDue) && _cursor.isNull(_cursorIndexOfAmountOverpaid))) {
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
            _tmpFirst = new BookingEntity(_tmpPk,_tmpUri,_tmpUuid,_tmpRebookedUUID,_tmpRebookedPk,_tmpAvailabilityPk,_tmpContactName,_tmpContactPk,_tmpIsCanceled,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpWaiverCount,_tmpAmountDueDisplay,_tmpAmountOverpaidDisplay,_tmpAmountDue,_tmpAmountOverpaid);
          } else {
            _tmpFirst = null;
          }
          // Missing lists are replaced with empty ones, so FullBooking does not receive a null
          // list for any list relation.
          ArrayList<FullCustomer> _tmpCustomersCollection_1 = _collectionCustomers.get(_cursor.getLong(_cursorIndexOfPk), null);
          if (_tmpCustomersCollection_1 == null) {
            _tmpCustomersCollection_1 = new ArrayList<FullCustomer>();
          }
          ArrayList<BookingCustomFieldValueEntity> _tmpCustomFieldsCollection_1 = _collectionCustomFields.get(_cursor.getLong(_cursorIndexOfPk), null);
          if (_tmpCustomFieldsCollection_1 == null) {
            _tmpCustomFieldsCollection_1 = new ArrayList<BookingCustomFieldValueEntity>();
          }
          ArrayList<CheckInStatus> _tmpStatusesCollection_1 = _collectionStatuses.get(_cursor.getLong(_cursorIndexOfPk), null);
          if (_tmpStatusesCollection_1 == null) {
            _tmpStatusesCollection_1 = new ArrayList<CheckInStatus>();
          }
          ArrayList<CheckInStatusBreakdown> _tmpCheckInStatusBreakdownCollection_1 = _collectionCheckInStatusBreakdown.get(_cursor.getLong(_cursorIndexOfPk), null);
          if (_tmpCheckInStatusBreakdownCollection_1 == null) {
            _tmpCheckInStatusBreakdownCollection_1 = new ArrayList<CheckInStatusBreakdown>();
          }
          // Availability has no fallback and is null when no Availability row has that pk.
          Availability _tmpAvailabilityCollection = _collectionAvailability.get(_cursor.getLong(_cursorIndexOfAvailabilityPk), null);
          ArrayList<CheckInActionEntity> _tmpCheckInActionsCollection_1 = _collectionCheckInActions.get(_cursor.getLong(_cursorIndexOfPk), null);
          if (_tmpCheckInActionsCollection_1 == null) {
            _tmpCheckInActionsCollection_1 = new ArrayList<CheckInActionEntity>();
          }
          ArrayList<CheckInConflictEntity> _tmpCheckInConflictsCollection_1 = _collectionCheckInConflicts.get(_cursor.getLong(_cursorIndexOfPk), null);
          if (_tmpCheckInConflictsCollection_1 == null) {
            _tmpCheckInConflictsCollection_1 = new ArrayList<CheckInConflictEntity>();
          }
          _result = new FullBooking(_tmpFirst,_tmpCustomersCollection_1,_tmpCustomFieldsCollection_1,_tmpStatusesCollection_1,_tmpCheckInStatusBreakdownCollection_1,_tmpAvailabilityCollection,_tmpCheckInActionsCollection_1,_tmpCheckInConflictsCollection_1);
        } else {
          // No booking matched, so null is returned, but the transaction is still marked
          // successful below.
          _result = null;
        }
        // Marked successful before returning. The inner finally closes the cursor and releases the
        // query, then the outer finally commits through endTransaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Observable list of plain booking rows without relations, re-queried whenever the booking table
  // is invalidated.
  @Override
  public LiveData<List<BookingEntity>> getBookings() {
    // Columns are listed explicitly, so the positions below are fixed instead of looked up by
    // name.
    final String _sql = "SELECT `booking`.`pk` AS `pk`, `booking`.`uri` AS `uri`, `booking`.`uuid` AS `uuid`, `booking`.`rebookedUUID` AS `rebookedUUID`, `booking`.`rebookedPk` AS `rebookedPk`, `booking`.`availabilityPk` AS `availabilityPk`, `booking`.`contactName` AS `contactName`, `booking`.`contactPk` AS `contactPk`, `booking`.`isCanceled` AS `isCanceled`, `booking`.`customerBreakdown` AS `customerBreakdown`, `booking`.`customerBreakdownShort` AS `customerBreakdownShort`, `booking`.`waiverCount` AS `waiverCount`, `booking`.`amountDueDisplay` AS `amountDueDisplay`, `booking`.`amountOverpaidDisplay` AS `amountOverpaidDisplay`, `booking`.`amountDue` AS `amountDue`, `booking`.`amountOverpaid` AS `amountOverpaid` FROM booking";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"booking"}, false, new Callable<List<BookingEntity>>() {
      @Override
      public List<BookingEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfPk = 0;
          final int _cursorIndexOfUri = 1;
          final int _cursorIndexOfUuid = 2;
          final int _cursorIndexOfRebookedUUID = 3;
          final int _cursorIndexOfRebookedPk = 4;
          final int _cursorIndexOfAvailabilityPk = 5;
          final int _cursorIndexOfContactName = 6;
          final int _cursorIndexOfContactPk = 7;
          final int _cursorIndexOfIsCanceled = 8;
          final int _cursorIndexOfCustomerBreakdown = 9;
          final int _cursorIndexOfCustomerBreakdownShort = 10;
          final int _cursorIndexOfWaiverCount = 11;
          final int _cursorIndexOfAmountDueDisplay = 12;
          final int _cursorIndexOfAmountOverpaidDisplay = 13;
          final int _cursorIndexOfAmountDue = 14;
          final int _cursorIndexOfAmountOverpaid = 15;
          // Sized to the row count; an empty table yields an empty list.
          final List<BookingEntity> _result = new ArrayList<BookingEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookingEntity _item;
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
            // Each row becomes a BookingEntity on its own, with no custom fields, customers or
            // statuses attached.
            _item = new BookingEntity(_tmpPk,_tmpUri,_tmpUuid,_tmpRebookedUUID,_tmpRebookedPk,_tmpAvailabilityPk,_tmpContactName,_tmpContactPk,_tmpIsCanceled,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpWaiverCount,_tmpAmountDueDisplay,_tmpAmountOverpaidDisplay,_tmpAmountDue,_tmpAmountOverpaid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is finalized; until then every refresh reuses
      // it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Observable list of the bookings that have at least one conflict, each with every relation
  // loaded.
  @Override
  public LiveData<List<FullBooking>> getCheckInConflicts() {
    // The inner join drops bookings without conflicts, and GROUP BY b.pk reduces a booking with
    // several conflicts to one row. Rows are then sorted by the timestamp column in descending
    // order.
    final String _sql = "SELECT `b`.`pk` AS `pk`, `b`.`uri` AS `uri`, `b`.`uuid` AS `uuid`, `b`.`rebookedUUID` AS `rebookedUUID`, `b`.`rebookedPk` AS `rebookedPk`, `b`.`availabilityPk` AS `availabilityPk`, `b`.`contactName` AS `contactName`, `b`.`contactPk` AS `contactPk`, `b`.`isCanceled` AS `isCanceled`, `b`.`customerBreakdown` AS `customerBreakdown`, `b`.`customerBreakdownShort` AS `customerBreakdownShort`, `b`.`waiverCount` AS `waiverCount`, `b`.`amountDueDisplay` AS `amountDueDisplay`, `b`.`amountOverpaidDisplay` AS `amountOverpaidDisplay`, `b`.`amountDue` AS `amountDue`, `b`.`amountOverpaid` AS `amountOverpaid` FROM booking b INNER JOIN check_in_conflict c ON b.pk = c.bookingPk GROUP BY b.pk ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Ten tables are watched, covering every relation this read touches, so a change in any of
    // them re-runs the query. true runs the callable in a transaction, and the callable also opens
    // its own transaction inside.
    return __db.getInvalidationTracker().createLiveData(new String[]{"customer_custom_field_value","customer","booking_custom_field_value","booking_status_x_ref","checkin_status","check_in_status_breakdown","Availability","check_in_action","check_in_conflict","booking"}, true, new Callable<List<FullBooking>>() {
      @Override
      public List<FullBooking> call() {
        // Keeps the booking query and the seven relation queries in one transaction, so they all
        // read one state.
        __db.beginTransaction();
        try {
          // true lets Room copy rows into memory when needed, because the cursor is read in two
          // passes.
          final Cursor _cursor = DBUtil.query(__db, _statement, true);
          try {
            final int _cursorIndexOfPk = 0;
            final int _cursorIndexOfUri = 1;
            final int _cursorIndexOfUuid = 2;
            final int _cursorIndexOfRebookedUUID = 3;
            final int _cursorIndexOfRebookedPk = 4;
            final int _cursorIndexOfAvailabilityPk = 5;
            final int _cursorIndexOfContactName = 6;
            final int _cursorIndexOfContactPk = 7;
            final int _cursorIndexOfIsCanceled = 8;
            final int _cursorIndexOfCustomerBreakdown = 9;
            final int _cursorIndexOfCustomerBreakdownShort = 10;
            final int _cursorIndexOfWaiverCount = 11;
            final int _cursorIndexOfAmountDueDisplay = 12;
            final int _cursorIndexOfAmountOverpaidDisplay = 13;
            final int _cursorIndexOfAmountDue = 14;
            final int _cursorIndexOfAmountOverpaid = 15;
            final LongSparseArray<ArrayList<FullCustomer>> _collectionCustomers = new LongSparseArray<ArrayList<FullCustomer>>();
            final LongSparseArray<ArrayList<BookingCustomFieldValueEntity>> _collectionCustomFields = new LongSparseArray<ArrayList<BookingCustomFieldValueEntity>>();
            final LongSparseArray<ArrayList<CheckInStatus>> _collectionStatuses = new LongSparseArray<ArrayList<CheckInStatus>>();
            final LongSparseArray<ArrayList<CheckInStatusBreakdown>> _collectionCheckInStatusBreakdown = new LongSparseArray<ArrayList<CheckInStatusBreakdown>>();
            final LongSparseArray<Availability> _collectionAvailability = new LongSparseArray<Availability>();
            final LongSparseArray<ArrayList<CheckInActionEntity>> _collectionCheckInActions = new LongSparseArray<ArrayList<CheckInActionEntity>>();
            final LongSparseArray<ArrayList<CheckInConflictEntity>> _collectionCheckInConflicts = new LongSparseArray<ArrayList<CheckInConflictEntity>>();
            // First pass registers booking and availability keys exactly as in getBookingByCode.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfPk);
              ArrayList<FullCustomer> _tmpCustomersCollection = _collectionCustomers.get(_tmpKey, null);
              if (_tmpCustomersCollection == null) {
                _tmpCustomersCollection = new ArrayList<FullCustomer>();
                _collectionCustomers.put(_tmpKey, _tmpCustomersCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfPk);
              ArrayList<BookingCustomFieldValueEntity> _tmpCustomFieldsCollection = _collectionCustomFields.get(_tmpKey_1, null);
              if (_tmpCustomFieldsCollection == null) {
                _tmpCustomFieldsCollection = new ArrayList<BookingCustomFieldValueEntity>();
                _collectionCustomFields.put(_tmpKey_1, _tmpCustomFieldsCollection);
              }
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfPk);
              ArrayList<CheckInStatus> _tmpStatusesCollection = _collectionStatuses.get(_tmpKey_2, null);
              if (_tmpStatusesCollection == null) {
                _tmpStatusesCollection = new ArrayList<CheckInStatus>();
                _collectionStatuses.put(_tmpKey_2, _tmpStatusesCollection);
              }
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfPk);
              ArrayList<CheckInStatusBreakdown> _tmpCheckInStatusBreakdownCollection = _collectionCheckInStatusBreakdown.get(_tmpKey_3, null);
              if (_tmpCheckInStatusBreakdownCollection == null) {
                _tmpCheckInStatusBreakdownCollection = new ArrayList<CheckInStatusBreakdown>();
                _collectionCheckInStatusBreakdown.put(_tmpKey_3, _tmpCheckInStatusBreakdownCollection);
              }
              final long _tmpKey_4;
              _tmpKey_4 = _cursor.getLong(_cursorIndexOfAvailabilityPk);
              _collectionAvailability.put(_tmpKey_4, null);
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfPk);
              ArrayList<CheckInActionEntity> _tmpCheckInActionsCollection = _collectionCheckInActions.get(_tmpKey_5, null);
              if (_tmpCheckInActionsCollection == null) {
                _tmpCheckInActionsCollection = new ArrayList<CheckInActionEntity>();
                _collectionCheckInActions.put(_tmpKey_5, _tmpCheckInActionsCollection);
              }
              final long _tmpKey_6;
              _tmpKey_6 = _cursor.getLong(_cursorIndexOfPk);
              ArrayList<CheckInConflictEntity> _tmpCheckInConflictsCollection = _collectionCheckInConflicts.get(_tmpKey_6, null);
              if (_tmpCheckInConflictsCollection == null) {
                _tmpCheckInConflictsCollection = new ArrayList<CheckInConflictEntity>();
                _collectionCheckInConflicts.put(_tmpKey_6, _tmpCheckInConflictsCollection);
              }
            }
            // Rewinds so the second while loop visits every booking row again from the start.
            _cursor.moveToPosition(-1);
            // Each fetch fills only its own map; customer custom fields are loaded inside
            // fetchCustomerRelation.
            fetchCustomerRelation(_collectionCustomers);
            fetchBookingCustomFieldValueRelation(_collectionCustomFields);
            fetchCheckInStatusRelation(_collectionStatuses);
            fetchCheckInStatusBreakdownRelation(_collectionCheckInStatusBreakdown);
            fetchAvailabilityRelation(_collectionAvailability);
            fetchCheckInActionRelation(_collectionCheckInActions);
            fetchCheckInConflictRelation(_collectionCheckInConflicts);
            // Sized to the row count; each booking row becomes one FullBooking, in the SQL's
            // order.
            final List<FullBooking> _result = new ArrayList<FullBooking>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final FullBooking _item;
              final BookingEntity _tmpFirst;
              // The booking entity is null only if all sixteen columns are NULL.
              if (!(_cursor.isNull(_cursorIndexOfPk) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfRebookedUUID) && _cursor.isNull(_cursorIndexOfRebookedPk) && _cursor.isNull(_cursorIndexOfAvailabilityPk) && _cursor.isNull(_cursorIndexOfContactName) && _cursor.isNull(_cursorIndexOfContactPk) && _cursor.isNull(_cursorIndexOfIsCanceled) && _cursor.isNull(_cursorIndexOfCustomerBreakdown) && _cursor.isNull(_cursorIndexOfCustomerBreakdownShort) && _cursor.isNull(_cursorIndexOfWaiverCount) && _cursor.isNull(_cursorIndexOfAmountDueDisplay) && _cursor.isNull(_cursorIndexOfAmountOverpaidDisplay) && _cursor.isNull(_cursorIndexOfAmountDue) && _cursor.isNull(_cursorIndexOfAmountOverpaid))) {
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
                _tmpFirst = new BookingEntity(_tmpPk,_tmpUri,_tmpUuid,_tmpRebookedUUID,_tmpRebookedPk,_tmpAvailabilityPk,_tmpContactName,_tmpContactPk,_tmpIsCanceled,_tmpCustomerBreakdown,_tmpCustomerBreakdownShort,_tmpWaiverCount,_tmpAmountDueDisplay,_tmpAmountOverpaidDisplay,_tmpAmountDue,_tmpAmountOverpaid);
              } else {
                _tmpFirst = null;
              }
              ArrayList<FullCustomer> _tmpCustomersCollection_1 = _collectionCustomers.get(_cursor.getLong(_cursorIndexOfPk), null);
              if (_tmpCustomersCollection_1 == null) {
                _tmpCustomersCollection_1 = new ArrayList<FullCustomer>();
              }
              ArrayList<BookingCustomFieldValueEntity> _tmpCustomFieldsCollection_1 = _collectionCustomFields.get(_cursor.getLong(_cursorIndexOfPk), null);
              if (_tmpCustomFieldsCollection_1 == null) {
                _tmpCustomFieldsCollection_1 = new ArrayList<BookingCustomFieldValueEntity>();
              }
              ArrayList<CheckInStatus> _tmpStatusesCollection_1 = _collectionStatuses.get(_cursor.getLong(_cursorIndexOfPk), null);
              if (_tmpStatusesCollection_1 == null) {
                _tmpStatusesCollection_1 = new ArrayList<CheckInStatus>();
              }
              ArrayList<CheckInStatusBreakdown> _tmpCheckInStatusBreakdownCollection_1 = _collectionCheckInStatusBreakdown.get(_cursor.getLong(_cursorIndexOfPk), null);
              if (_tmpCheckInStatusBreakdownCollection_1 == null) {
                _tmpCheckInStatusBreakdownCollection_1 = new ArrayList<CheckInStatusBreakdown>();
              }
              // Availability may be null when no Availability row has the booking's
              // availabilityPk.
              Availability _tmpAvailabilityCollection = _collectionAvailability.get(_cursor.getLong(_cursorIndexOfAvailabilityPk), null);
              ArrayList<CheckInActionEntity> _tmpCheckInActionsCollection_1 = _collectionCheckInActions.get(_cursor.getLong(_cursorIndexOfPk), null);
              if (_tmpCheckInActionsCollection_1 == null) {
                _tmpCheckInActionsCollection_1 = new ArrayList<CheckInActionEntity>();
              }
              ArrayList<CheckInConflictEntity> _tmpCheckInConflictsCollection_1 = _collectionCheckInConflicts.get(_cursor.getLong(_cursorIndexOfPk), null);
              if (_tmpCheckInConflictsCollection_1 == null) {
                _tmpCheckInConflictsCollection_1 = new ArrayList<CheckInConflictEntity>();
              }
              _item = new FullBooking(_tmpFirst,_tmpCustomersCollection_1,_tmpCustomFieldsCollection_1,_tmpStatusesCollection_1,_tmpCheckInStatusBreakdownCollection_1,_tmpAvailabilityCollection,_tmpCheckInActionsCollection_1,_tmpCheckInConflictsCollection_1);
              _result.add(_item);
            }
            // Marked successful, then the cursor is closed, then endTransaction commits in the
            // outer finally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the pooled query once the callable is finalized; each refresh before that reuses
      // it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the status with the given pk, or null when none exists. It matches on pk, although uri
  // is the column that links statuses to bookings.
  @Override
  public CheckInStatus getCheckInStatus(final long pk) {
    final String _sql = "SELECT * FROM checkin_status WHERE pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pk);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnicode = CursorUtil.getColumnIndexOrThrow(_cursor, "unicode");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final CheckInStatus _result;
      if(_cursor.moveToFirst()) {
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
        // toCheckInStatusType receives null when the type column is NULL.
        _tmpType = __databaseConverters.toCheckInStatusType(_tmp);
        final boolean _tmpHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHidden);
        _tmpHidden = _tmp_1 != 0;
        final long _tmpSortIndex;
        _tmpSortIndex = _cursor.getLong(_cursorIndexOfSortIndex);
        _result = new CheckInStatus(_tmpUri,_tmpPk,_tmpName,_tmpUnicode,_tmpType,_tmpHidden,_tmpSortIndex);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable list of every status, hidden ones included, ordered by sortIndex ascending.
  @Override
  public LiveData<List<CheckInStatus>> getCheckInStatuses() {
    final String _sql = "SELECT `checkin_status`.`uri` AS `uri`, `checkin_status`.`pk` AS `pk`, `checkin_status`.`name` AS `name`, `checkin_status`.`unicode` AS `unicode`, `checkin_status`.`type` AS `type`, `checkin_status`.`hidden` AS `hidden`, `checkin_status`.`sortIndex` AS `sortIndex` FROM checkin_status ORDER BY sortIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried whenever checkin_status changes, including after deleteAllCheckInStatuses or
    // either save variant.
    return __db.getInvalidationTracker().createLiveData(new String[]{"checkin_status"}, false, new Callable<List<CheckInStatus>>() {
      @Override
      public List<CheckInStatus> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUri = 0;
          final int _cursorIndexOfPk = 1;
          final int _cursorIndexOfName = 2;
          final int _cursorIndexOfUnicode = 3;
          final int _cursorIndexOfType = 4;
          final int _cursorIndexOfHidden = 5;
          final int _cursorIndexOfSortIndex = 6;
          // Sized to the row count; an empty table yields an empty list.
          final List<CheckInStatus> _result = new ArrayList<CheckInStatus>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CheckInStatus _item;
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
            _tmpType = __databaseConverters.toCheckInStatusType(_tmp);
            final boolean _tmpHidden;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_1 != 0;
            final long _tmpSortIndex;
            _tmpSortIndex = _cursor.getLong(_cursorIndexOfSortIndex);
            _item = new CheckInStatus(_tmpUri,_tmpPk,_tmpName,_tmpUnicode,_tmpType,_tmpHidden,_tmpSortIndex);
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

  // Picks the visible status of the given type with the lowest sortIndex. For example, statuses of
  // that type with sortIndex 3 hidden, 5 visible and 7 visible yield the one with 5. Returns null
  // when no status qualifies.
  @Override
  public CheckInStatus getDefaultCheckInStatus(final CheckInStatusType type) {
    final String _sql = "SELECT * FROM checkin_status WHERE hidden = 0 AND type = ? ORDER BY sortIndex ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // If the converter returns null, NULL is bound. type = NULL matches no row, so the method then
    // returns null.
    _tmp = __databaseConverters.fromCheckInStatusType(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnicode = CursorUtil.getColumnIndexOrThrow(_cursor, "unicode");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final CheckInStatus _result;
      // LIMIT 1 leaves at most one row; without it, the method would return null.
      if(_cursor.moveToFirst()) {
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
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = __databaseConverters.toCheckInStatusType(_tmp_1);
        final boolean _tmpHidden;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHidden);
        _tmpHidden = _tmp_2 != 0;
        final long _tmpSortIndex;
        _tmpSortIndex = _cursor.getLong(_cursorIndexOfSortIndex);
        _result = new CheckInStatus(_tmpUri,_tmpPk,_tmpName,_tmpUnicode,_tmpType,_tmpHidden,_tmpSortIndex);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every conflict in one transaction; getCheckInConflicts then stops listing those
  // bookings on its next refresh.
  @Override
  public void resolveAllCheckInConflicts() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it, even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResolveAllCheckInConflicts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResolveAllCheckInConflicts.release(_stmt);
    }
  }

  // Deletes the conflicts of one booking. A booking with no conflicts is left as it is, and no
  // error is raised.
  @Override
  public void resolveCheckInConflictsForBooking(final long bookingPk) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResolveCheckInConflictsForBooking.acquire();
    int _argIndex = 1;
    // The key is bound before the transaction starts; binding a value does not read or write the
    // database.
    _stmt.bindLong(_argIndex, bookingPk);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the next call can rebind the same prepared statement.
      __preparedStmtOfResolveCheckInConflictsForBooking.release(_stmt);
    }
  }

  // Inserts every given availability in one transaction: if any insert throws, none of them stays.
  // An empty argument list commits an empty transaction.
  @Override
  public void saveAvailability(final Availability... availabilities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAvailability.insert(availabilities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing batch for bookings. REPLACE overwrites stored bookings that conflict as
  // whole rows.
  @Override
  public void saveBooking(final BookingEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookingEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing batch of booking custom field values, replacing rows that conflict with stored
  // ones.
  @Override
  public void saveBookingCustomFieldValues(final BookingCustomFieldValueEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookingCustomFieldValueEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing batch of status breakdowns with IGNORE. Conflicting rows keep their stored
  // values, so this cannot update an existing breakdown.
  @Override
  public void saveBookingStatusBreakdown(final CheckInStatusBreakdown... breakdowns) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckInStatusBreakdown.insert(breakdowns);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing batch of booking-status links. A link that conflicts with a stored one is
  // skipped without an error.
  @Override
  public void saveBookingStatusCrossRef(final BookingWithStatusesCrossRef... crossRefs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookingWithStatusesCrossRef.insert(crossRefs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing batch of conflicts. Entities with id 0 are written with a NULL id; others
  // replace any stored row that conflicts with their id.
  @Override
  public void saveCheckInConflict(final CheckInConflictEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckInConflictEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing batch of statuses with REPLACE, overwriting stored statuses that conflict with
  // them.
  @Override
  public void saveCheckInStatus(final CheckInStatus... statuses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckInStatus.insert(statuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing batch of statuses with IGNORE. Stored statuses keep their values, and only
  // non-conflicting ones are added.
  @Override
  public void saveCheckInStatusIgnoreConflict(final CheckInStatus... statuses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckInStatus_1.insert(statuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing batch of customers, replacing conflicting rows together with their four
  // multiscan columns.
  @Override
  public void saveCustomer(final CustomerEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomerEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing batch of customer custom field values, replacing conflicting rows; each links
  // to its customer by uri.
  @Override
  public void saveCustomerCustomFieldValues(final CustomerCustomFieldValueEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomerCustomFieldValueEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
