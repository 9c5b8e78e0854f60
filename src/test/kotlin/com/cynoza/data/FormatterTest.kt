/*
 * Checks that Formatter takes currency formats and date and time patterns from JSON resources
 * bundled with the app. It accepts currency codes and language tags in mixed case, and unknown
 * entries fall back: a missing currency shows its code, and an unknown language uses the en-us
 * patterns.
 */
package com.cynoza.data

import androidx.test.core.app.ApplicationProvider
import com.cynoza.data.format.Formatter
import com.cynoza.network.model.TimePatternFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FormatterTest {

    private val formatter = Formatter(ApplicationProvider.getApplicationContext())

    @Test
    fun currencyFormatsComeFromTheRawJson() {
        assertEquals("12,50\u00a0€", formatter.formatCurrency(12.5f, "EUR", "de-DE", false))
        // Admins see the long symbol.
        assertEquals("US$1,234.50", formatter.formatCurrency(1234.5f, "usd", "en-us", true))
        // A currency missing from the file shows its code.
        assertEquals("XYZ1,234.50", formatter.formatCurrency(1234.5f, "xyz", "en-us", false))
    }

    @Test
    fun dateAndTimePatternsComeFromTheRawJson() {
        assertEquals("dd.MM.yy", formatter.getDatePattern("de-de", Formatter.Option.SHORT_FULL_YEAR))
        assertEquals("EEEE, MMMM d yyyy", formatter.getDatePattern("en-US", Formatter.Option.LONG))
        // An unknown language falls back to the file's en-us entry.
        assertEquals("MMM d", formatter.getDatePattern("xx", Formatter.Option.SHORT))
        assertEquals("HH:mm", formatter.getTimePattern("en-gb", TimePatternFormat.DEFAULT, true))
        // With false, the DEFAULT time pattern for en-us is the hour-only "ha", not hours and
        // minutes.
        assertEquals("ha", formatter.getTimePattern("en-us", TimePatternFormat.DEFAULT, false))
        // The combined pattern is the SHORT date "MMM d", then a quoted " @ " literal, then the
        // time part.
        assertEquals("MMM d' @ 'h:mma", formatter.getDateTimePattern("en-us", TimePatternFormat.SHORT, Formatter.Option.SHORT))
    }
}
