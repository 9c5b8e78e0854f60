/*
 * Upgrades the schema from 8 to 9 by adding eight nullable columns, four to check_in_action and
 * four to customer, without copying any data.
 */
package com.cynoza.data;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_8_9_Impl extends Migration {
    public AppDatabase_AutoMigration_8_9_Impl() {
        super(8, 9);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase _db) {
        // Each column defaults to NULL, so rows that exist before the upgrade read NULL in every
        // new column and no table rebuild is needed.
        _db.execSQL("ALTER TABLE `check_in_action` ADD COLUMN `warningCode` TEXT DEFAULT NULL");
        _db.execSQL("ALTER TABLE `check_in_action` ADD COLUMN `multiscanStatus` TEXT DEFAULT NULL");
        _db.execSQL("ALTER TABLE `check_in_action` ADD COLUMN `scanningChoice` TEXT DEFAULT NULL");
        _db.execSQL("ALTER TABLE `check_in_action` ADD COLUMN `multiscanTitle` TEXT DEFAULT NULL");
        _db.execSQL("ALTER TABLE `customer` ADD COLUMN `restrictionAmountType` TEXT DEFAULT NULL");
        _db.execSQL("ALTER TABLE `customer` ADD COLUMN `scanAmount` INTEGER DEFAULT NULL");
        _db.execSQL("ALTER TABLE `customer` ADD COLUMN `maxScanAmount` INTEGER DEFAULT NULL");
        _db.execSQL("ALTER TABLE `customer` ADD COLUMN `restrictionDurationType` TEXT DEFAULT NULL");
    }
}
