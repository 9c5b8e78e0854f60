/*
 * Abstract Room database whose two accessors hand out the check-in and booking DAOs.
 */
package com.cynoza.data

import com.cynoza.data.checkin.db.BookingDao
import com.cynoza.data.checkin.db.CheckInDao
import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {
	abstract fun checkInDao(): CheckInDao
	abstract fun bookingDao(): BookingDao
}
