/*
 * Moves the Room database from schema version 6 to 7 by adding the check-in conflict table.
 */
package com.cynoza.data;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_6_7_Impl extends Migration {
    public AppDatabase_AutoMigration_6_7_Impl() {
        super(6, 7);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps a rerun from failing on an existing table; errorCode and bookingPk
        // are the only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `check_in_conflict` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `reason` TEXT NOT NULL, `errorCode` TEXT, `isError` INTEGER NOT NULL, `checkinActionId` INTEGER NOT NULL, `bookingPk` INTEGER)");
    }
}
