/*
 * Loads per-language format options and per-currency options from two raw JSON resources while a
 * Formatter is constructed, then answers currency-formatting and date/time-pattern queries from
 * them. Each query finds its options by the lowercased language key, falling back to the "en-us"
 * entry and then to the built-in defaults. Currency lookups fall back to options built from the
 * currency code itself. Date and time patterns are stored with different letters, and
 * replacePatternChars converts them before they are returned.
 */
package com.cynoza.data.format

import android.content.Context
import com.cynoza.data.R
import com.cynoza.network.model.TimePatternFormat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class Formatter(val context: Context) {
    private val gson by lazy { Gson() }

    /**
     * Both maps are parsed eagerly in the constructor, so every instance reads and parses both
     * resource files.
     */
    private var formatMap: Map<String, FormatOptions> =
        BufferedReader(InputStreamReader(context.resources.openRawResource(R.raw.formats))).use {
            gson.fromJson<Map<String, FormatOptions>>(
                it,
                object: TypeToken<Map<String, FormatOptions>>() {}.type
            )
        }

    private var currencyMap: Map<String, CurrencyOptions> =
        BufferedReader(InputStreamReader(context.resources.openRawResource(R.raw.currencies))).use {
            gson.fromJson<Map<String, CurrencyOptions>>(
                it,
                object: TypeToken<Map<String, CurrencyOptions>>() {}.type
            )
        }

    private val defaultFormatLanguage = "en-us"

    /**
     * Reached only when formatMap has neither the requested language nor "en-us".
     */
    private val defaultFormatOptions = FormatOptions(
        client = Client(
            date = DateOptions(
                short = "MMM D",
                long = "dddd, MMMM Do YYYY",
                long_no_year = "dddd, MMMM Do",
                short_full_year = "M/D/YY",
                short_no_year = "M/D",
                day_with_month_abbr = "MMM D"
            ),
            month = MonthOptions(
                long = "MMMM YYYY",
                short = "M/YY"
            ),
            time = TimeOptions(
                exact = TimeOptionValues(
                    default = TimePatternFormat.SHORT,
                    values = mapOf(
                        TimePatternFormat.SHORT to Hour(default = "h:mma"),
                        TimePatternFormat.LONG to Hour(default = "HH:mm")
                    )
                ),
                top_of_hour = TimeOptionValues(
                    default = TimePatternFormat.SHORT,
                    values = mapOf(
                        TimePatternFormat.SHORT to Hour(default = "ha"),
                        TimePatternFormat.LONG to Hour(default = "HH:mm")
                    )
                )
            )
        ),
        currency_pattern = "\u00A4#,##0.00",
        decimal_pattern = "#,##0.###",
        decimal_symbol = ".",
        group_symbol = ",",
        time_separator = "<br/>@ ",
        minus_sign_symbol = "-",
        percent_pattern = "#,##0%",
        plus_sign_symbol = "+",
        percent_symbol = "%",
        html_time_separator = " @ "
    )

    /**
     * Picks which DateOptions pattern getDateFormat returns.
     */
    enum class Option {
        SHORT_NO_YEAR,
        SHORT,
        SHORT_FULL_YEAR,
        LONG_NO_YEAR,
        LONG
    }

    /**
     * For example, "EN-US" is looked up as "en-us", and a language missing from the map gets the
     * "en-us" entry instead.
     */
    private fun getFormatOptions(language: String): FormatOptions {
        return formatMap[language.lowercase(Locale.ROOT)]
            ?: formatMap[defaultFormatLanguage]
            ?: defaultFormatOptions
    }

    private fun getCurrencyOptions(
        currency: String
    ): CurrencyOptions = currencyMap[currency.lowercase(Locale.ROOT)]
        ?: getDefaultCurrencyOptions(currency)

    fun formatCurrency(
        number: Float,
        currency: String,
        language: String,
        isAdmin: Boolean
    ): String {
        val currencyOptions = getCurrencyOptions(currency)
        val formatOptions = getFormatOptions(language)
        // The symbols start from the language's locale, and only the decimal, monetary decimal and
        // grouping separators are overridden, each with the first character of its configured
        // string.
        val decimalFormatSymbols = DecimalFormatSymbols(Locale(language))

        decimalFormatSymbols.decimalSeparator = formatOptions.decimal_symbol.first()
        decimalFormatSymbols.monetaryDecimalSeparator = formatOptions.decimal_symbol.first()
        decimalFormatSymbols.groupingSeparator = formatOptions.group_symbol.first()

        val priceFormatted = DecimalFormat(
            formatOptions.currency_pattern,
            decimalFormatSymbols
        ).format(number)

        // The pattern's ¤ is rendered as the symbols' currency symbol, and text replacement then
        // swaps that for the short symbol, or for the long symbol when isAdmin is true. The digit
        // count comes from the pattern: 1234.5 with "#,##0.00" gives 1,234.50.
        return priceFormatted.replace(
            decimalFormatSymbols.currencySymbol ?: "\$",
            if (isAdmin) currencyOptions.longSymbol else currencyOptions.symbol
        )
    }

    /**
     * The year-less and full-year variants fall back to short or long when the JSON leaves them
     * null.
     */
    private fun getDateFormat(dateOptions: DateOptions, option: Option) =
        (when (option) {
            Option.SHORT_FULL_YEAR -> dateOptions.short_full_year ?: dateOptions.short
            Option.SHORT_NO_YEAR -> dateOptions.short_no_year ?: dateOptions.short
            Option.LONG_NO_YEAR -> dateOptions.long_no_year ?: dateOptions.long
            Option.SHORT -> dateOptions.short
            else -> dateOptions.long
        }).replacePatternChars()

    /**
     * With the defaults, LONG turns "dddd, MMMM Do YYYY" into "EEEE, MMMM d yyyy". This works
     * because d becomes E before D becomes d, so converted days are not turned into weekdays.
     */
    fun getDatePattern(
        language: String,
        option: Option
    ) =
        getFormatOptions(language)
            .let { getDateFormat(it.client.date, option) }

    fun getTimePattern(
        language: String,
        timeFormat: TimePatternFormat,
        exact: Boolean
    ) =
        getFormatOptions(language).let {
            val timeOptions = if (exact) it.client.time.exact else it.client.time.top_of_hour
            // DEFAULT is first resolved to the option set's own default format. A format missing
            // from values yields null for the whole result.
            timeOptions.values[if (timeFormat == TimePatternFormat.DEFAULT) timeOptions.default else timeFormat]
                ?.default
        }?.replacePatternChars()

    fun getDateTimePattern(
        language: String,
        timeFormat: TimePatternFormat,
        option: Option
    ) =
        getFormatOptions(language).let {
            // The separator is wrapped in single quotes so the date pattern emits it literally.
            // With the defaults, SHORT and SHORT give "MMM d'<br/>@ 'h:mma".
            getDateFormat(it.client.date, option) + "'${it.time_separator}'${
                it.client.time.exact.values[if (timeFormat == TimePatternFormat.DEFAULT) it.client.time.exact.default else timeFormat]?.default
            }".replacePatternChars()
        }


    /**
     * Returned as stored, without quoting or letter conversion.
     */
    fun getTimeSeparator(language: String) =
        getFormatOptions(language).time_separator

    /**
     * For a code missing from currencyMap such as "eur", both symbols become "EUR" with two
     * decimal places.
     */
    private fun getDefaultCurrencyOptions(currency: String) =
        CurrencyOptions(
            decimalPlaces = 2,
            longSymbol = currency.uppercase(Locale.ROOT),
            symbol = currency.uppercase(Locale.ROOT),
            longSymbolByLanguage = mapOf()
        )
}

// Maps the stored pattern letters to java.text date pattern letters.
private fun String.replacePatternChars() = this
    .replace('d', 'E')
    .replace('D', 'd')
    .replace("o", "")
    .replace('Y', 'y')
    .replace('A', 'a')
