/*
 * Upgrades the Room schema from 7 to 8 with two custom field value tables, one tied to bookings
 * and one to customers, each indexed on its parent key.
 */
package com.cynoza.data;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_7_8_Impl extends Migration {
    public AppDatabase_AutoMigration_7_8_Impl() {
        super(7, 8);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase _db) {
        // Keyed by uri plus bookingPk, so a booking holds each field uri at most once; ON DELETE
        // CASCADE drops these rows along with their booking.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `booking_custom_field_value` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `displayValue` TEXT NOT NULL, `bookingPk` INTEGER NOT NULL, PRIMARY KEY(`uri`, `bookingPk`), FOREIGN KEY(`bookingPk`) REFERENCES `booking`(`pk`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child key column lets cascading deletes and per-booking lookups avoid a
        // full table scan; it must run after the table exists.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_booking_custom_field_value_bookingPk` ON `booking_custom_field_value` (`bookingPk`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customer_custom_field_value` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `displayValue` TEXT NOT NULL, `customerUri` TEXT NOT NULL, PRIMARY KEY(`uri`, `customerUri`), FOREIGN KEY(`customerUri`) REFERENCES `customer`(`uri`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_customer_custom_field_value_customerUri` ON `customer_custom_field_value` (`customerUri`)");
    }
}
