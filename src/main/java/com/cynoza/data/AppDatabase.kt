package com.cynoza.data

import com.cynoza.data.checkin.db.BookingDao
import com.cynoza.data.checkin.db.CheckInDao
import unnamed.dP

/**
 * Obtain instances through DatabaseManager.getDatabase, which caches one per database name.
 */
abstract class AppDatabase : dP() {
	abstract fun checkInDao(): CheckInDao
	abstract fun bookingDao(): BookingDao
}
