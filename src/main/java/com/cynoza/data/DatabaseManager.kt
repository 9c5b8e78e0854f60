package com.cynoza.data

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.Bg
import unnamed.DU
import unnamed.qC

object DatabaseManager {
	private val mutex = Mutex()
	private val databaseMap: HashMap<String, AppDatabase> = HashMap()

	suspend fun getDatabase(name: String, context: Context): AppDatabase {
		// The lock makes the lookup and insert atomic, so concurrent callers for one name share a
		// single instance.
		mutex.withLock {
			var items = databaseMap[name]
			if (items == null) {
				items = Bg
						.j(context, AppDatabase::class.java, name)
						.apply { a(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6) }
						.b() as AppDatabase
				databaseMap[name] = items
			}
			return items
		}
	}

	object MIGRATION_1_2 : qC(1, 2) {
		override fun migrate(database: DU) {
			database.e("ALTER TABLE check_in_action ADD COLUMN qrCode TEXT")
		}
	}

	object MIGRATION_2_3 : qC(2, 3) {
		override fun migrate(database: DU) {
			database.e("ALTER TABLE customer ADD COLUMN seatAssignment TEXT")
		}
	}

	object MIGRATION_3_4 : qC(3, 4) {
		override fun migrate(database: DU) {
			// A NOT NULL column needs a default, so existing rows get 0.
			database.e("ALTER TABLE check_in_action ADD COLUMN dryScan INTEGER NOT NULL default 0")
			database.e("ALTER TABLE booking ADD COLUMN waiverCount INTEGER default NULL")
		}
	}

	object MIGRATION_4_5 : qC(4, 5) {
		override fun migrate(database: DU) {
			database.e("ALTER TABLE check_in_action ADD COLUMN isUpdated INTEGER NOT NULL default 0")
		}
	}

	object MIGRATION_5_6 : qC(5, 6) {
		override fun migrate(database: DU) {
			database.e("ALTER TABLE check_in_action ADD COLUMN requestJson TEXT default NULL")
			// Defaults to 1, so rows written before this column existed count as already synced.
			database.e("ALTER TABLE check_in_action ADD COLUMN synced INTEGER NOT NULL default 1")
		}
	}
}
