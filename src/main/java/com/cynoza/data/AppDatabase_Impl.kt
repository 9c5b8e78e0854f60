/*
 * Defines the SQLite schema that holds bookings, customers, check-in statuses, availabilities,
 * queued check-in actions and conflicts, and custom field values, and hands out the two DAOs that
 * read and write it. createOpenHelper builds a RoomOpenHelper delegate at schema version 9 whose
 * callbacks create, drop, open and validate the ten tables. Validation rebuilds the expected shape
 * of each table and compares it with what the database file actually holds. Both DAOs are built on
 * first request and cached in volatile fields. The auto-migration list chains versions 6 through
 * 9, and foreign keys are switched on for every opened connection so that the cascading deletes in
 * the schema take effect.
 */
package com.cynoza.`data`

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.cynoza.`data`.checkin.db.BookingDao
import com.cynoza.`data`.checkin.db.BookingDao_Impl
import com.cynoza.`data`.checkin.db.CheckInDao
import com.cynoza.`data`.checkin.db.CheckInDao_Impl

/**
 * Concrete database: supplies the open helper, invalidation tracker, table wipe, migrations,
 * converter requirements and DAO instances that the abstract AppDatabase declares.
 */
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Cached BookingDao; null until bookingDao() first runs. Volatile so a thread reading it outside
   * the lock sees a fully constructed instance written by another thread.
   */
  @Volatile
  private var _bookingDao: BookingDao? = null

  /**
   * Cached CheckInDao; filled by checkInDao() under the same lock and visibility rule as
   * _bookingDao.
   */
  @Volatile
  private var _checkInDao: CheckInDao? = null

  /**
   * Wraps the schema callbacks in a RoomOpenHelper and asks the configured factory for the helper.
   * Nothing touches the database file here; the callbacks run when a connection is first opened.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 9 passed to the delegate is the schema version: a file at a lower version is taken
    // through the migrations (including the 6→7, 7→8 and 8→9 auto-migrations), and a file at
    // version 9 goes straight to validation.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(9) {
      // Runs only for a brand-new database file. Parent tables are created before their children,
      // so booking precedes customer and customer precedes customer_custom_field_value; IF NOT
      // EXISTS keeps a repeated call from failing.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // booking is keyed by the numeric pk. rebookedUUID, rebookedPk and waiverCount are the
        // only nullable columns; every other column must be given on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `booking` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `uuid` TEXT NOT NULL, `rebookedUUID` TEXT, `rebookedPk` TEXT, `availabilityPk` INTEGER NOT NULL, `contactName` TEXT NOT NULL, `contactPk` INTEGER NOT NULL, `isCanceled` INTEGER NOT NULL, `customerBreakdown` TEXT NOT NULL, `customerBreakdownShort` TEXT NOT NULL, `waiverCount` INTEGER, `amountDueDisplay` TEXT NOT NULL, `amountOverpaidDisplay` TEXT NOT NULL, `amountDue` REAL NOT NULL, `amountOverpaid` REAL NOT NULL, PRIMARY KEY(`pk`))")
        // customer is keyed by uri, not pk, so two rows with the same pk but different uri can
        // coexist. Its rows are deleted along with their booking, but only on connections where
        // foreign keys are on (see onOpen).
        db.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `checkInCode` TEXT NOT NULL, `checkInStatusUri` TEXT, `seatAssignment` TEXT, `bookingPk` INTEGER NOT NULL, `scanAmount` INTEGER, `maxScanAmount` INTEGER, `restrictionAmountType` TEXT, `restrictionDurationType` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`bookingPk`) REFERENCES `booking`(`pk`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on the foreign key column lets a booking delete find its customers without a full
        // scan; onValidateSchema expects exactly this index name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_customer_bookingPk` ON `customer` (`bookingPk`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `checkin_status` (`uri` TEXT NOT NULL, `pk` INTEGER NOT NULL, `name` TEXT, `unicode` TEXT, `type` TEXT, `hidden` INTEGER NOT NULL, `sortIndex` INTEGER NOT NULL, PRIMARY KEY(`uri`))")
        // Cross-reference rows have no foreign key, so deleting a booking leaves its rows here in
        // place; callers must remove them themselves.
        db.execSQL("CREATE TABLE IF NOT EXISTS `booking_status_x_ref` (`bookingPk` INTEGER NOT NULL, `statusUri` TEXT NOT NULL, PRIMARY KEY(`bookingPk`, `statusUri`))")
        // Composite key (statusUri, bookingPk) allows one breakdown per status per booking; rows
        // go away when their booking is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `check_in_status_breakdown` (`statusUri` TEXT NOT NULL, `customerBreakdown` TEXT NOT NULL, `customerBreakdownShort` TEXT NOT NULL, `bookingPk` INTEGER NOT NULL, PRIMARY KEY(`statusUri`, `bookingPk`), FOREIGN KEY(`bookingPk`) REFERENCES `booking`(`pk`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_check_in_status_breakdown_bookingPk` ON `check_in_status_breakdown` (`bookingPk`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Availability` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `days` INTEGER NOT NULL, `inPast` INTEGER NOT NULL, `capacity` INTEGER NOT NULL, `bookingCount` INTEGER NOT NULL, `customerBreakdown` TEXT NOT NULL, `customerBreakdownShort` TEXT NOT NULL, `headline` TEXT, `privateHeadline` TEXT, `name` TEXT, `sku` TEXT, PRIMARY KEY(`pk`))")
        // Queued check-in actions get ids from AUTOINCREMENT. bookingPk is nullable and has no
        // foreign key, so actions survive deletion of the booking they refer to.
        db.execSQL("CREATE TABLE IF NOT EXISTS `check_in_action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `qrCode` TEXT, `dryScan` INTEGER NOT NULL, `scanningChoice` TEXT, `errorCode` TEXT, `warningCode` TEXT, `multiscanStatus` TEXT, `multiscanTitle` TEXT, `isUpdated` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `requestJson` TEXT, `bookingPk` INTEGER)")
        // checkinActionId is NOT NULL but not a foreign key, so the schema itself does not tie a
        // conflict to an existing check_in_action row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `check_in_conflict` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `reason` TEXT NOT NULL, `errorCode` TEXT, `isError` INTEGER NOT NULL, `checkinActionId` INTEGER NOT NULL, `bookingPk` INTEGER)")
        // Keyed by (uri, bookingPk), so the same field uri can hold one value per booking.
        db.execSQL("CREATE TABLE IF NOT EXISTS `booking_custom_field_value` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `displayValue` TEXT NOT NULL, `bookingPk` INTEGER NOT NULL, PRIMARY KEY(`uri`, `bookingPk`), FOREIGN KEY(`bookingPk`) REFERENCES `booking`(`pk`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_booking_custom_field_value_bookingPk` ON `booking_custom_field_value` (`bookingPk`)")
        // References customer.uri, so deleting a booking cascades twice: booking → customer →
        // these values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `customer_custom_field_value` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `displayValue` TEXT NOT NULL, `customerUri` TEXT NOT NULL, PRIMARY KEY(`uri`, `customerUri`), FOREIGN KEY(`customerUri`) REFERENCES `customer`(`uri`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_customer_custom_field_value_customerUri` ON `customer_custom_field_value` (`customerUri`)")
        // Master table holding a single row whose stored identity hash is checked by
        // RoomOpenHelper on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // This literal must equal the first hash passed to RoomOpenHelper below; if the two
        // differed, a freshly created file would fail the identity check on its next open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7400fe2fa45991bd563440ac976afeb5')")
      }

      // Destructive path: removes all ten tables, then tells each registered callback so it can
      // react to the data loss.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `booking`")
        db.execSQL("DROP TABLE IF EXISTS `customer`")
        db.execSQL("DROP TABLE IF EXISTS `checkin_status`")
        db.execSQL("DROP TABLE IF EXISTS `booking_status_x_ref`")
        db.execSQL("DROP TABLE IF EXISTS `check_in_status_breakdown`")
        db.execSQL("DROP TABLE IF EXISTS `Availability`")
        db.execSQL("DROP TABLE IF EXISTS `check_in_action`")
        db.execSQL("DROP TABLE IF EXISTS `check_in_conflict`")
        db.execSQL("DROP TABLE IF EXISTS `booking_custom_field_value`")
        db.execSQL("DROP TABLE IF EXISTS `customer_custom_field_value`")
        // Reads the callback list into a local once, so the null check and the loop see the same
        // list.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onDestructiveMigration(db)
          }
        }
      }

      // Runs after createAllTables on a new file; forwards the event to each registered callback
      // in list order.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onCreate(db)
          }
        }
      }

      // Order matters: mDatabase is set first, foreign keys are enabled before the tracker and the
      // callbacks run, so any callback that writes already gets cascading deletes.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        // SQLite keeps foreign key enforcement per connection and starts with it off, so without
        // this line none of the ON DELETE CASCADE clauses above would fire.
        db.execSQL("PRAGMA foreign_keys = ON")
        // Prepares change tracking for the tables listed in createInvalidationTracker on this
        // connection.
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onOpen(db)
          }
        }
      }

      // Removes FTS sync triggers before migrations run; none of the tables created above is an
      // FTS table, so there is nothing here for it to drop.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // No extra work after migrations; validation runs on its own afterwards.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks table by table in a fixed order and stops at the first mismatch, returning a
      // message with the expected and found shapes. A field added to an entity without matching
      // SQL in createAllTables and a migration fails here.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsBooking: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(16)
        // Column arguments are name, declared type, not-null flag, primary key position, default
        // value and created-from. Position 1 marks pk as the sole primary key column; 0 means the
        // column is not part of the key.
        _columnsBooking.put("pk", TableInfo.Column("pk", "INTEGER", true, 1, null, 1))
        _columnsBooking.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null, 1))
        _columnsBooking.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null, 1))
        // false marks a nullable column and must agree with the missing NOT NULL in
        // createAllTables.
        _columnsBooking.put("rebookedUUID", TableInfo.Column("rebookedUUID", "TEXT", false, 0, null, 1))
        _columnsBooking.put("rebookedPk", TableInfo.Column("rebookedPk", "TEXT", false, 0, null, 1))
        _columnsBooking.put("availabilityPk", TableInfo.Column("availabilityPk", "INTEGER", true, 0,
            null, 1))
        _columnsBooking.put("contactName", TableInfo.Column("contactName", "TEXT", true, 0, null, 1))
        _columnsBooking.put("contactPk", TableInfo.Column("contactPk", "INTEGER", true, 0, null, 1))
        _columnsBooking.put("isCanceled", TableInfo.Column("isCanceled", "INTEGER", true, 0, null, 1))
        _columnsBooking.put("customerBreakdown", TableInfo.Column("customerBreakdown", "TEXT", true, 0,
            null, 1))
        _columnsBooking.put("customerBreakdownShort", TableInfo.Column("customerBreakdownShort", "TEXT",
            true, 0, null, 1))
        _columnsBooking.put("waiverCount", TableInfo.Column("waiverCount", "INTEGER", false, 0, null, 1))
        _columnsBooking.put("amountDueDisplay", TableInfo.Column("amountDueDisplay", "TEXT", true, 0,
            null, 1))
        _columnsBooking.put("amountOverpaidDisplay", TableInfo.Column("amountOverpaidDisplay", "TEXT",
            true, 0, null, 1))
        _columnsBooking.put("amountDue", TableInfo.Column("amountDue", "REAL", true, 0, null, 1))
        _columnsBooking.put("amountOverpaid", TableInfo.Column("amountOverpaid", "REAL", true, 0, null,
            1))
        // Empty sets state that booking has no foreign keys or indices; adding either to the table
        // requires adding it here too, or validation fails.
        val _foreignKeysBooking: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBooking: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoBooking: TableInfo = TableInfo("booking", _columnsBooking, _foreignKeysBooking,
            _indicesBooking)
        // Reads columns, foreign keys and indices from the live database; a missing or differently
        // shaped table will not compare equal to the expected info.
        val _existingBooking: TableInfo? = TableInfo.read(db, "booking")
        // Equality covers the table name, every column, every foreign key and every index, so a
        // single differing nullability or index name is enough to fail.
        if (!_infoBooking.equals(_existingBooking)) {
          return RoomOpenHelper.ValidationResult(false,
              "booking(com.cynoza.data.checkin.db.BookingEntity).\n Expected:\n" + _infoBooking +
              "\n Found:\n" + _existingBooking)
        }
        val _columnsCustomer: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(11)
        _columnsCustomer.put("pk", TableInfo.Column("pk", "INTEGER", true, 0, null, 1))
        // uri at position 1 makes it customer's primary key, matching PRIMARY KEY(`uri`) rather
        // than pk.
        _columnsCustomer.put("uri", TableInfo.Column("uri", "TEXT", true, 1, null, 1))
        _columnsCustomer.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsCustomer.put("checkInCode", TableInfo.Column("checkInCode", "TEXT", true, 0, null, 1))
        _columnsCustomer.put("checkInStatusUri", TableInfo.Column("checkInStatusUri", "TEXT", false, 0,
            null, 1))
        _columnsCustomer.put("seatAssignment", TableInfo.Column("seatAssignment", "TEXT", false, 0, null,
            1))
        _columnsCustomer.put("bookingPk", TableInfo.Column("bookingPk", "INTEGER", true, 0, null, 1))
        _columnsCustomer.put("scanAmount", TableInfo.Column("scanAmount", "INTEGER", false, 0, null, 1))
        _columnsCustomer.put("maxScanAmount", TableInfo.Column("maxScanAmount", "INTEGER", false, 0, null,
            1))
        _columnsCustomer.put("restrictionAmountType", TableInfo.Column("restrictionAmountType", "TEXT",
            false, 0, null, 1))
        _columnsCustomer.put("restrictionDurationType", TableInfo.Column("restrictionDurationType",
            "TEXT", false, 0, null, 1))
        val _foreignKeysCustomer: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // Foreign key arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns; they mirror ON DELETE CASCADE ON UPDATE NO ACTION in the
        // customer DDL.
        _foreignKeysCustomer.add(TableInfo.ForeignKey("booking", "CASCADE", "NO ACTION",
            listOf("bookingPk"), listOf("pk")))
        val _indicesCustomer: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Non-unique ascending index on bookingPk, named exactly as in createAllTables.
        _indicesCustomer.add(TableInfo.Index("index_customer_bookingPk", false, listOf("bookingPk"),
            listOf("ASC")))
        val _infoCustomer: TableInfo = TableInfo("customer", _columnsCustomer,
            _foreignKeysCustomer, _indicesCustomer)
        val _existingCustomer: TableInfo? = TableInfo.read(db, "customer")
        if (!_infoCustomer.equals(_existingCustomer)) {
          return RoomOpenHelper.ValidationResult(false,
              "customer(com.cynoza.data.checkin.db.CustomerEntity).\n Expected:\n" + _infoCustomer +
              "\n Found:\n" + _existingCustomer)
        }
        val _columnsCheckinStatus: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(7)
        _columnsCheckinStatus.put("uri", TableInfo.Column("uri", "TEXT", true, 1, null, 1))
        _columnsCheckinStatus.put("pk", TableInfo.Column("pk", "INTEGER", true, 0, null, 1))
        _columnsCheckinStatus.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsCheckinStatus.put("unicode", TableInfo.Column("unicode", "TEXT", false, 0, null, 1))
        _columnsCheckinStatus.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
        _columnsCheckinStatus.put("hidden", TableInfo.Column("hidden", "INTEGER", true, 0, null, 1))
        _columnsCheckinStatus.put("sortIndex", TableInfo.Column("sortIndex", "INTEGER", true, 0, null, 1))
        val _foreignKeysCheckinStatus: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCheckinStatus: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCheckinStatus: TableInfo = TableInfo("checkin_status", _columnsCheckinStatus,
            _foreignKeysCheckinStatus, _indicesCheckinStatus)
        val _existingCheckinStatus: TableInfo? = TableInfo.read(db, "checkin_status")
        if (!_infoCheckinStatus.equals(_existingCheckinStatus)) {
          return RoomOpenHelper.ValidationResult(false,
              "checkin_status(com.cynoza.data.checkin.model.CheckInStatus).\n Expected:\n" +
              _infoCheckinStatus + "\n Found:\n" + _existingCheckinStatus)
        }
        val _columnsBookingStatusXRef: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        // Positions 1 and 2 encode the composite key order: PRIMARY KEY(`bookingPk`, `statusUri`)
        // gives bookingPk 1 and statusUri 2, and swapping them would fail validation.
        _columnsBookingStatusXRef.put("bookingPk", TableInfo.Column("bookingPk", "INTEGER", true, 1,
            null, 1))
        _columnsBookingStatusXRef.put("statusUri", TableInfo.Column("statusUri", "TEXT", true, 2, null,
            1))
        val _foreignKeysBookingStatusXRef: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBookingStatusXRef: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoBookingStatusXRef: TableInfo = TableInfo("booking_status_x_ref",
            _columnsBookingStatusXRef, _foreignKeysBookingStatusXRef, _indicesBookingStatusXRef)
        val _existingBookingStatusXRef: TableInfo? = TableInfo.read(db, "booking_status_x_ref")
        if (!_infoBookingStatusXRef.equals(_existingBookingStatusXRef)) {
          return RoomOpenHelper.ValidationResult(false,
              "booking_status_x_ref(com.cynoza.data.checkin.db.BookingWithStatusesCrossRef).\n Expected:\n" +
              _infoBookingStatusXRef + "\n Found:\n" + _existingBookingStatusXRef)
        }
        val _columnsCheckInStatusBreakdown: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(4)
        // statusUri is key position 1 and bookingPk (below) position 2, matching PRIMARY
        // KEY(`statusUri`, `bookingPk`) in the DDL.
        _columnsCheckInStatusBreakdown.put("statusUri", TableInfo.Column("statusUri", "TEXT", true, 1,
            null, 1))
        _columnsCheckInStatusBreakdown.put("customerBreakdown",
            TableInfo.Column("customerBreakdown", "TEXT", true, 0, null, 1))
        _columnsCheckInStatusBreakdown.put("customerBreakdownShort",
            TableInfo.Column("customerBreakdownShort", "TEXT", true, 0, null, 1))
        _columnsCheckInStatusBreakdown.put("bookingPk", TableInfo.Column("bookingPk", "INTEGER", true,
            2, null, 1))
        val _foreignKeysCheckInStatusBreakdown: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysCheckInStatusBreakdown.add(TableInfo.ForeignKey("booking", "CASCADE", "NO ACTION",
            listOf("bookingPk"), listOf("pk")))
        val _indicesCheckInStatusBreakdown: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesCheckInStatusBreakdown.add(TableInfo.Index("index_check_in_status_breakdown_bookingPk",
            false, listOf("bookingPk"), listOf("ASC")))
        val _infoCheckInStatusBreakdown: TableInfo =
            TableInfo("check_in_status_breakdown", _columnsCheckInStatusBreakdown,
            _foreignKeysCheckInStatusBreakdown, _indicesCheckInStatusBreakdown)
        val _existingCheckInStatusBreakdown: TableInfo? = TableInfo.read(db, "check_in_status_breakdown")
        if (!_infoCheckInStatusBreakdown.equals(_existingCheckInStatusBreakdown)) {
          return RoomOpenHelper.ValidationResult(false,
              "check_in_status_breakdown(com.cynoza.data.checkin.db.CheckInStatusBreakdown).\n Expected:\n" +
              _infoCheckInStatusBreakdown + "\n Found:\n" + _existingCheckInStatusBreakdown)
        }
        val _columnsAvailability: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(14)
        // The table name Availability is capitalised, unlike the others, and must be spelled the
        // same way here, in the DDL and in the tracker list.
        _columnsAvailability.put("pk", TableInfo.Column("pk", "INTEGER", true, 1, null, 1))
        _columnsAvailability.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null, 1))
        _columnsAvailability.put("startDate", TableInfo.Column("startDate", "INTEGER", true, 0, null, 1))
        _columnsAvailability.put("endDate", TableInfo.Column("endDate", "INTEGER", true, 0, null, 1))
        _columnsAvailability.put("days", TableInfo.Column("days", "INTEGER", true, 0, null, 1))
        _columnsAvailability.put("inPast", TableInfo.Column("inPast", "INTEGER", true, 0, null, 1))
        _columnsAvailability.put("capacity", TableInfo.Column("capacity", "INTEGER", true, 0, null, 1))
        _columnsAvailability.put("bookingCount", TableInfo.Column("bookingCount", "INTEGER", true, 0,
            null, 1))
        _columnsAvailability.put("customerBreakdown", TableInfo.Column("customerBreakdown", "TEXT", true,
            0, null, 1))
        _columnsAvailability.put("customerBreakdownShort",
            TableInfo.Column("customerBreakdownShort", "TEXT", true, 0, null, 1))
        _columnsAvailability.put("headline", TableInfo.Column("headline", "TEXT", false, 0, null, 1))
        _columnsAvailability.put("privateHeadline", TableInfo.Column("privateHeadline", "TEXT", false, 0,
            null, 1))
        _columnsAvailability.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsAvailability.put("sku", TableInfo.Column("sku", "TEXT", false, 0, null, 1))
        val _foreignKeysAvailability: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAvailability: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAvailability: TableInfo = TableInfo("Availability", _columnsAvailability,
            _foreignKeysAvailability, _indicesAvailability)
        val _existingAvailability: TableInfo? = TableInfo.read(db, "Availability")
        if (!_infoAvailability.equals(_existingAvailability)) {
          return RoomOpenHelper.ValidationResult(false,
              "Availability(com.cynoza.data.checkin.model.Availability).\n Expected:\n" +
              _infoAvailability + "\n Found:\n" + _existingAvailability)
        }
        val _columnsCheckInAction: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(14)
        // id is declared as the single primary key column; the other thirteen columns have no
        // foreign keys or indices to check.
        _columnsCheckInAction.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCheckInAction.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsCheckInAction.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsCheckInAction.put("qrCode", TableInfo.Column("qrCode", "TEXT", false, 0, null, 1))
        _columnsCheckInAction.put("dryScan", TableInfo.Column("dryScan", "INTEGER", true, 0, null, 1))
        _columnsCheckInAction.put("scanningChoice", TableInfo.Column("scanningChoice", "TEXT", false, 0,
            null, 1))
        _columnsCheckInAction.put("errorCode", TableInfo.Column("errorCode", "TEXT", false, 0, null, 1))
        _columnsCheckInAction.put("warningCode", TableInfo.Column("warningCode", "TEXT", false, 0, null,
            1))
        _columnsCheckInAction.put("multiscanStatus", TableInfo.Column("multiscanStatus", "TEXT", false,
            0, null, 1))
        _columnsCheckInAction.put("multiscanTitle", TableInfo.Column("multiscanTitle", "TEXT", false, 0,
            null, 1))
        _columnsCheckInAction.put("isUpdated", TableInfo.Column("isUpdated", "INTEGER", true, 0, null,
            1))
        _columnsCheckInAction.put("synced", TableInfo.Column("synced", "INTEGER", true, 0, null, 1))
        _columnsCheckInAction.put("requestJson", TableInfo.Column("requestJson", "TEXT", false, 0, null,
            1))
        _columnsCheckInAction.put("bookingPk", TableInfo.Column("bookingPk", "INTEGER", false, 0, null,
            1))
        val _foreignKeysCheckInAction: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCheckInAction: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCheckInAction: TableInfo = TableInfo("check_in_action", _columnsCheckInAction,
            _foreignKeysCheckInAction, _indicesCheckInAction)
        val _existingCheckInAction: TableInfo? = TableInfo.read(db, "check_in_action")
        if (!_infoCheckInAction.equals(_existingCheckInAction)) {
          return RoomOpenHelper.ValidationResult(false,
              "check_in_action(com.cynoza.data.checkin.db.CheckInActionEntity).\n Expected:\n" +
              _infoCheckInAction + "\n Found:\n" + _existingCheckInAction)
        }
        val _columnsCheckInConflict: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(8)
        _columnsCheckInConflict.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCheckInConflict.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            1))
        _columnsCheckInConflict.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsCheckInConflict.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null, 1))
        _columnsCheckInConflict.put("errorCode", TableInfo.Column("errorCode", "TEXT", false, 0, null, 1))
        _columnsCheckInConflict.put("isError", TableInfo.Column("isError", "INTEGER", true, 0, null, 1))
        // Validated only as a NOT NULL integer, since no foreign key is declared for it.
        _columnsCheckInConflict.put("checkinActionId", TableInfo.Column("checkinActionId", "INTEGER", true,
            0, null, 1))
        _columnsCheckInConflict.put("bookingPk", TableInfo.Column("bookingPk", "INTEGER", false, 0, null,
            1))
        val _foreignKeysCheckInConflict: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCheckInConflict: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCheckInConflict: TableInfo = TableInfo("check_in_conflict",
            _columnsCheckInConflict, _foreignKeysCheckInConflict, _indicesCheckInConflict)
        val _existingCheckInConflict: TableInfo? = TableInfo.read(db, "check_in_conflict")
        if (!_infoCheckInConflict.equals(_existingCheckInConflict)) {
          return RoomOpenHelper.ValidationResult(false,
              "check_in_conflict(com.cynoza.data.checkin.db.CheckInConflictEntity).\n Expected:\n" +
              _infoCheckInConflict + "\n Found:\n" + _existingCheckInConflict)
        }
        val _columnsBookingCustomFieldValue: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsBookingCustomFieldValue.put("pk", TableInfo.Column("pk", "INTEGER", true, 0, null, 1))
        // uri at position 1 and bookingPk at position 2 match PRIMARY KEY(`uri`, `bookingPk`).
        _columnsBookingCustomFieldValue.put("uri", TableInfo.Column("uri", "TEXT", true, 1, null, 1))
        _columnsBookingCustomFieldValue.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsBookingCustomFieldValue.put("displayValue", TableInfo.Column("displayValue", "TEXT", true,
            0, null, 1))
        _columnsBookingCustomFieldValue.put("bookingPk", TableInfo.Column("bookingPk", "INTEGER", true,
            2, null, 1))
        val _foreignKeysBookingCustomFieldValue: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysBookingCustomFieldValue.add(TableInfo.ForeignKey("booking", "CASCADE", "NO ACTION",
            listOf("bookingPk"), listOf("pk")))
        val _indicesBookingCustomFieldValue: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesBookingCustomFieldValue.add(TableInfo.Index("index_booking_custom_field_value_bookingPk",
            false, listOf("bookingPk"), listOf("ASC")))
        val _infoBookingCustomFieldValue: TableInfo =
            TableInfo("booking_custom_field_value", _columnsBookingCustomFieldValue,
            _foreignKeysBookingCustomFieldValue, _indicesBookingCustomFieldValue)
        val _existingBookingCustomFieldValue: TableInfo? = TableInfo.read(db, "booking_custom_field_value")
        if (!_infoBookingCustomFieldValue.equals(_existingBookingCustomFieldValue)) {
          return RoomOpenHelper.ValidationResult(false,
              "booking_custom_field_value(com.cynoza.data.checkin.db.BookingCustomFieldValueEntity).\n Expected:\n" +
              _infoBookingCustomFieldValue + "\n Found:\n" + _existingBookingCustomFieldValue)
        }
        val _columnsCustomerCustomFieldValue: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsCustomerCustomFieldValue.put("pk", TableInfo.Column("pk", "INTEGER", true, 0, null, 1))
        _columnsCustomerCustomFieldValue.put("uri", TableInfo.Column("uri", "TEXT", true, 1, null, 1))
        _columnsCustomerCustomFieldValue.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsCustomerCustomFieldValue.put("displayValue", TableInfo.Column("displayValue", "TEXT", true,
            0, null, 1))
        _columnsCustomerCustomFieldValue.put("customerUri", TableInfo.Column("customerUri", "TEXT", true,
            2, null, 1))
        val _foreignKeysCustomerCustomFieldValue: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(1)
        // Points at customer.uri rather than a pk, because customer's primary key is its uri.
        _foreignKeysCustomerCustomFieldValue.add(TableInfo.ForeignKey("customer", "CASCADE", "NO ACTION",
            listOf("customerUri"), listOf("uri")))
        val _indicesCustomerCustomFieldValue: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesCustomerCustomFieldValue.add(TableInfo.Index("index_customer_custom_field_value_customerUri",
            false, listOf("customerUri"), listOf("ASC")))
        val _infoCustomerCustomFieldValue: TableInfo =
            TableInfo("customer_custom_field_value", _columnsCustomerCustomFieldValue,
            _foreignKeysCustomerCustomFieldValue, _indicesCustomerCustomFieldValue)
        val _existingCustomerCustomFieldValue: TableInfo? = TableInfo.read(db, "customer_custom_field_value")
        if (!_infoCustomerCustomFieldValue.equals(_existingCustomerCustomFieldValue)) {
          return RoomOpenHelper.ValidationResult(false,
              "customer_custom_field_value(com.cynoza.data.checkin.db.CustomerCustomFieldValueEntity).\n Expected:\n" +
              _infoCustomerCustomFieldValue + "\n Found:\n" + _existingCustomerCustomFieldValue)
        }
        // Reached only when all ten tables matched their expected shape.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "7400fe2fa45991bd563440ac976afeb5", "46c5f506c8eae3115e70eedd3d86e390")
    // The configuration carries the context, file name and the callback built above. A null name
    // from the DatabaseConfiguration gives an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory in the DatabaseConfiguration chooses the concrete SQLite implementation; this
    // method just returns what it builds.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Lists the tables whose writes notify observers of the DAOs. A table left out of this list
   * would still work but its changes would not refresh observed queries.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    // Empty maps: no FTS shadow tables and no views sit over these tables.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "booking", "customer",
        "checkin_status", "booking_status_x_ref", "check_in_status_breakdown", "Availability",
        "check_in_action", "check_in_conflict", "booking_custom_field_value",
        "customer_custom_field_value")
  }

  /**
   * Deletes every row from all ten tables in one transaction but keeps the schema, then compacts
   * the file where it can.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread, since the deletes and the vacuum block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // Defers foreign key checks until commit, so the order of the DELETE statements cannot trip
      // a constraint mid-transaction; by commit every child table is empty as well.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      // With foreign keys on, this delete also cascades into customer, check_in_status_breakdown
      // and booking_custom_field_value, and through customer into customer_custom_field_value; the
      // explicit deletes below cover the tables with no foreign key.
      _db.execSQL("DELETE FROM `booking`")
      _db.execSQL("DELETE FROM `customer`")
      _db.execSQL("DELETE FROM `checkin_status`")
      _db.execSQL("DELETE FROM `booking_status_x_ref`")
      _db.execSQL("DELETE FROM `check_in_status_breakdown`")
      _db.execSQL("DELETE FROM `Availability`")
      _db.execSQL("DELETE FROM `check_in_action`")
      _db.execSQL("DELETE FROM `check_in_conflict`")
      _db.execSQL("DELETE FROM `booking_custom_field_value`")
      _db.execSQL("DELETE FROM `customer_custom_field_value`")
      // Marks success only after all ten deletes; if any throws, endTransaction rolls every delete
      // back.
      super.setTransactionSuccessful()
    } finally {
      // Runs even after a failure, so the transaction is never left open.
      super.endTransaction()
      // Copies the write-ahead log into the main file; the cursor is closed at once because only
      // the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction. Here it only runs when write-ahead logging is off
      // and no enclosing transaction is open, so the checkpoint above handles the WAL case instead.
      if (!_db.isWriteAheadLoggingEnabled && !_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Returns the auto-migrations in version order; with schema version 9 they carry a file from 6
   * to 9 step by step. A file older than version 6 is not covered by this list.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration>
      {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(AppDatabase_AutoMigration_6_7_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_7_8_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_8_9_Impl())
    return _autoMigrations
  }

  /**
   * Empty: none of the three auto-migrations needs a spec object from the caller.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecs: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecs
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so the database can
   * check that every required converter has been supplied.
   */
  public override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out Any>,
        List<Class<out Any>>>()
    _typeConvertersMap.put(BookingDao::class.java, BookingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CheckInDao::class.java, CheckInDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Fast path reads the volatile field once into a local; once a DAO exists, later calls return it
   * without taking the lock.
   */
  public override fun bookingDao(): BookingDao {
    val _dao = _bookingDao
    if (_dao != null) {
      return _dao
    }
    // Created lazily once, guarded by double-checked locking.
    synchronized(this) {
      if (_bookingDao == null) {
        _bookingDao = BookingDao_Impl(this)
      }
      // The field was just filled under the lock when it was null, so the non-null assertion
      // cannot fail here.
      return _bookingDao!!
    }
  }

  /**
   * Same lazy, locked creation as bookingDao(); both share this instance as the lock, so creating
   * one DAO briefly blocks creating the other.
   */
  public override fun checkInDao(): CheckInDao {
    val _dao = _checkInDao
    if (_dao != null) {
      return _dao
    }
    synchronized(this) {
      if (_checkInDao == null) {
        _checkInDao = CheckInDao_Impl(this)
      }
      return _checkInDao!!
    }
  }
}
