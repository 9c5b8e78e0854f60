/*
 * Converts protobuf date-times and time zone enum values into epoch milliseconds and zone id
 * strings for java.util.TimeZone. A zone id comes from an explicit lookup table first, and
 * otherwise from a rule that rebuilds it from the enum constant's name. The millisecond conversion
 * builds a Calendar from the wall-clock fields, then applies the derived zone unless the enum
 * value is on the unsupported list.
 */
package com.stripe.core.time

import com.stripe.proto.model.common.DateTimePb
import com.stripe.proto.model.common.TimeZone
import java.util.Calendar
import java.util.Locale
import unnamed.capitalized

/**
 * Has no instance state; every member lives in the companion object.
 */
class DateTimeUtils {
    companion object {
        /**
         * Holds enum names whose ids the generic rule in getOlsenIdFromKronosTimezone cannot
         * produce, because they contain hyphens, plus signs or interior capitals, as in Etc/GMT+1,
         * America/Port-au-Prince or Antarctica/McMurdo. It also holds all-caps abbreviations such
         * as CET or PST8PDT that must stay uppercase. It is checked before the generic rule.
         */
        private val EXCEPTIONS_MAP: Map<String, String> = mapOf(
            "UTC" to "UTC",
            "ETC__GMT" to "Etc/GMT",
            "ETC__GMT0" to "Etc/GMT0",
            "ETC__UCT" to "Etc/UCT",
            "ETC__UTC" to "Etc/UTC",
            "ETC__GMT_PLUS_0" to "Etc/GMT+0",
            "ETC__GMT_PLUS_1" to "Etc/GMT+1",
            "ETC__GMT_PLUS_2" to "Etc/GMT+2",
            "ETC__GMT_PLUS_3" to "Etc/GMT+3",
            "ETC__GMT_PLUS_4" to "Etc/GMT+4",
            "ETC__GMT_PLUS_5" to "Etc/GMT+5",
            "ETC__GMT_PLUS_6" to "Etc/GMT+6",
            "ETC__GMT_PLUS_7" to "Etc/GMT+7",
            "ETC__GMT_PLUS_8" to "Etc/GMT+8",
            "ETC__GMT_PLUS_9" to "Etc/GMT+9",
            "ETC__GMT_PLUS_10" to "Etc/GMT+10",
            "ETC__GMT_PLUS_11" to "Etc/GMT+11",
            "ETC__GMT_PLUS_12" to "Etc/GMT+12",
            "ETC__GMT_MINUS_0" to "Etc/GMT-0",
            "ETC__GMT_MINUS_1" to "Etc/GMT-1",
            "ETC__GMT_MINUS_2" to "Etc/GMT-2",
            "ETC__GMT_MINUS_3" to "Etc/GMT-3",
            "ETC__GMT_MINUS_4" to "Etc/GMT-4",
            "ETC__GMT_MINUS_5" to "Etc/GMT-5",
            "ETC__GMT_MINUS_6" to "Etc/GMT-6",
            "ETC__GMT_MINUS_7" to "Etc/GMT-7",
            "ETC__GMT_MINUS_8" to "Etc/GMT-8",
            "ETC__GMT_MINUS_9" to "Etc/GMT-9",
            "ETC__GMT_MINUS_10" to "Etc/GMT-10",
            "ETC__GMT_MINUS_11" to "Etc/GMT-11",
            "ETC__GMT_MINUS_12" to "Etc/GMT-12",
            "ETC__GMT_MINUS_13" to "Etc/GMT-13",
            "ETC__GMT_MINUS_14" to "Etc/GMT-14",
            "AMERICA__ARGENTINA__COMODRIVADAVIA" to "America/Argentina/ComodRivadavia",
            "AMERICA__BLANC_SABLON" to "America/Blanc-Sablon",
            "AMERICA__KNOX_IN" to "America/Knox_IN",
            "AMERICA__PORT_AU_PRINCE" to "America/Port-au-Prince",
            "AMERICA__PORT_OF_SPAIN" to "America/Port_of_Spain",
            "ANTARCTICA__DUMONTDURVILLE" to "Antarctica/DumontDUrville",
            "ANTARCTICA__MCMURDO" to "Antarctica/McMurdo",
            "AFRICA__DAR_ES_SALAAM" to "Africa/Dar_es_Salaam",
            "AFRICA__PORTO_NOVO" to "Africa/Porto-Novo",
            "ASIA__UST_NERA" to "Asia/Ust-Nera",
            "AUSTRALIA__ACT" to "Australia/ACT",
            "AUSTRALIA__LHI" to "Australia/LHI",
            "AUSTRALIA__NSW" to "Australia/NSW",
            "BRAZIL__DENORONHA" to "Brazil/DeNoronha",
            "CAT" to "CAT",
            "CET" to "CET",
            "CNT" to "CNT",
            "CST" to "CST",
            "CST6CDT" to "CST6CDT",
            "CTT" to "CTT",
            "CHILE__EASTERISLAND" to "Chile/EasterIsland",
            "EAT" to "EAT",
            "ECT" to "ECT",
            "EET" to "EET",
            "EST" to "EST",
            "EST5EDT" to "EST5EDT",
            "EUROPE__ISLE_OF_MAN" to "Europe/Isle_of_Man",
            "GB" to "GB",
            "GB_EIRE" to "GB-Eire",
            "GMT" to "GMT",
            "GMT0" to "GMT0",
            "HST" to "HST",
            "MET" to "MET",
            "MST" to "MST",
            "MST7MDT" to "MST7MDT",
            "MEXICO__BAJANORTE" to "Mexico/BajaNorte",
            "MEXICO__BAJASUR" to "Mexico/BajaSur",
            "NZ" to "NZ",
            "NZ_CHAT" to "NZ-CHAT",
            "PRC" to "PRC",
            "PST8PDT" to "PST8PDT",
            "ROK" to "ROK",
            "UCT" to "UCT",
            "US__ALASKA" to "US/Alaska",
            "US__ALEUTIAN" to "US/Aleutian",
            "US__ARIZONA" to "US/Arizona",
            "US__CENTRAL" to "US/Central",
            "US__EAST_INDIANA" to "US/East-Indiana",
            "US__EASTERN" to "US/Eastern",
            "US__HAWAII" to "US/Hawaii",
            "US__INDIANA_STARKE" to "US/Indiana-Starke",
            "US__MICHIGAN" to "US/Michigan",
            "US__MOUNTAIN" to "US/Mountain",
            "US__PACIFIC" to "US/Pacific",
            "US__SAMOA" to "US/Samoa",
            "W_SU" to "W-SU",
            "WET" to "WET",
        )

        /**
         * Timezones that are not mapped to an Olsen Id; the calendar keeps its default timezone for them
         *
         * Update this deny list if novel timzones fail to correctly parse!
         */
        val UNSUPPORTED_TIMEZONES: List<TimeZone> = listOf(
            TimeZone.TIME_ZONE_INVALID,
            TimeZone.AMERICA__NUUK,
            TimeZone.GMT_PLUS_0,
            TimeZone.GMT_MINUS_0,
            TimeZone.ROC,
            TimeZone.US__PACIFIC_NEW,
        )

        /**
         * Reads the wall-clock fields of dateTime in its own zone and returns epoch milliseconds.
         */
        @JvmStatic
        fun convertKronosDateTimeToMillis(dateTime: DateTimePb): Long {
            // Starts at the current instant in the default zone, so the fields not set below,
            // milliseconds included, hold current values.
            val calendar = Calendar.getInstance()
            // month_of_year is reduced by one because Calendar months count from 0, so March (3)
            // becomes 2.
            calendar.set(
                dateTime.year,
                dateTime.month_of_year - 1,
                dateTime.day_of_month,
                dateTime.hour_of_day,
                dateTime.minute_of_hour,
                dateTime.second_of_minute,
            )

            // For an unsupported zone the calendar keeps the default zone, so the fields are read
            // as local time.
            if (!UNSUPPORTED_TIMEZONES.contains(dateTime.time_zone)) {
                // The fields set above are read in this zone when timeInMillis is computed.
                // java.util.TimeZone.getTimeZone falls back to GMT for an id it does not
                // recognise.
                calendar.timeZone = java.util.TimeZone.getTimeZone(getOlsenIdFromKronosTimezone(dateTime.time_zone))
            }

            // Drop the calendar's own milliseconds and add the ones from dateTime
            return (calendar.timeInMillis / 1000 * 1000) + dateTime.millis_of_second
        }

        /**
         * Convert from Kronos timezone to Olsen Id string
         */
        @JvmStatic
        fun getOlsenIdFromKronosTimezone(timezone: TimeZone): String {
            // A name found in EXCEPTIONS_MAP is returned as is. Otherwise the name is split on the
            // double underscore, and each segment becomes one slash-separated part of the id.
            return EXCEPTIONS_MAP[timezone.name] ?: timezone.name.split("__").joinToString("/") {
                // Within a segment, words split on single underscores are lowercased, passed
                // through capitalized, and rejoined with underscores. For example,
                // AMERICA__NEW_YORK yields the words america, new and york before capitalisation.
                it.split("_").joinToString("_") { word -> word.lowercase(Locale.ROOT).capitalized(Locale.ROOT) }
            }
        }

        /**
         * Kronos timezone from the wire format to the Olsen Id string
         */
        @JvmStatic
        fun getOlsenIdFromWireKronosTimezone(timezone: TimeZone): String {
            // Derives the id the same way as getOlsenIdFromKronosTimezone: a table lookup first,
            // then splitting on the double underscore into slash-separated parts.
            return EXCEPTIONS_MAP[timezone.name] ?: timezone.name.split("__").joinToString("/") {
                // The words of each segment are lowercased, capitalised and rejoined with
                // underscores, exactly as in the other function.
                it.split("_").joinToString("_") { word -> word.lowercase(Locale.ROOT).capitalized(Locale.ROOT) }
            }
        }
    }
}
