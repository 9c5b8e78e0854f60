/*
 * Caches one AppDatabase per database file name behind a coroutine mutex, building each one on
 * first request with a migration chain that upgrades the schema step by step from version 1 to 6
 * by adding columns. Every caller asking for the same name shares the cached instance, and the
 * Context passed on later calls for that name is not used.
 */
package com.cynoza.data

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseManager {
	private val mutex = Mutex()
	private val databaseMap: HashMap<String, AppDatabase> = HashMap()

	suspend fun getDatabase(name: String, context: Context): AppDatabase {
		// Holding the lock makes the lookup and the insert one atomic step, so concurrent callers
		// cannot build two instances for the same name.
		mutex.withLock {
			var items = databaseMap[name]
			if (items == null) {
				items = Room
						.databaseBuilder(context, AppDatabase::class.java, name)
						.apply { addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6) }
						.build() as AppDatabase
				databaseMap[name] = items
			}
			return items
		}
	}

	object MIGRATION_1_2 : Migration(1, 2) {
		override fun migrate(database: SupportSQLiteDatabase) {
			database.execSQL("ALTER TABLE check_in_action ADD COLUMN qrCode TEXT")
		}
	}

	object MIGRATION_2_3 : Migration(2, 3) {
		override fun migrate(database: SupportSQLiteDatabase) {
			database.execSQL("ALTER TABLE customer ADD COLUMN seatAssignment TEXT")
		}
	}

	object MIGRATION_3_4 : Migration(3, 4) {
		override fun migrate(database: SupportSQLiteDatabase) {
			// A NOT NULL column added to existing rows needs a default, so rows already present
			// get dryScan = 0.
			database.execSQL("ALTER TABLE check_in_action ADD COLUMN dryScan INTEGER NOT NULL default 0")
			database.execSQL("ALTER TABLE booking ADD COLUMN waiverCount INTEGER default NULL")
		}
	}

	object MIGRATION_4_5 : Migration(4, 5) {
		override fun migrate(database: SupportSQLiteDatabase) {
			database.execSQL("ALTER TABLE check_in_action ADD COLUMN isUpdated INTEGER NOT NULL default 0")
		}
	}

	object MIGRATION_5_6 : Migration(5, 6) {
		override fun migrate(database: SupportSQLiteDatabase) {
			database.execSQL("ALTER TABLE check_in_action ADD COLUMN requestJson TEXT default NULL")
			// Rows that exist before the upgrade get synced = 1 and a NULL requestJson.
			database.execSQL("ALTER TABLE check_in_action ADD COLUMN synced INTEGER NOT NULL default 1")
		}
	}
}
