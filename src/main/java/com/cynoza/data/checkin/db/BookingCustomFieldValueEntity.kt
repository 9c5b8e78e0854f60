/*
 * Stores one named custom field value, with its URI and display text, for a booking; the unique
 * index on name and bookingPk allows one value per field name per booking, and rows follow their
 * booking when it is deleted or rekeyed.
 */
package com.cynoza.data.checkin.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "bookingCustomFieldValue",
    foreignKeys = [ForeignKey(
        entity = BookingEntity::class,
        parentColumns = arrayOf("pk"),
        childColumns = arrayOf("bookingPk"),
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["name", "bookingPk"], unique = true)]
)
data class BookingCustomFieldValueEntity(
    @PrimaryKey
    val pk: Long,
    val uri: String,
    val name: String,
    val displayValue: String,
    val bookingPk: Long
)
