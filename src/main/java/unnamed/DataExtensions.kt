package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Date and Rx helpers the data layer and its view models call.

private val serverDatePatterns = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

/**
 * Parses a server date ("2024-05-01T10:00:00+02:00", fractional seconds dropped, or "2024-05-01");
 * a missing or unreadable value gives the current time.
 */
fun String?.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    val text = this?.replace(Regex("\\.\\d+"), "") ?: return calendar
    for (pattern in serverDatePatterns) {
        try {
            calendar.time = SimpleDateFormat(pattern, Locale.US).parse(text) ?: continue
            return calendar
        } catch (e: ParseException) {
        }
    }
    return calendar
}

fun Calendar.toDateString(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(time)

fun Calendar.isSameDayAs(other: Calendar): Boolean =
    get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)

/**
 * Runs the work on the IO scheduler and delivers the result on the main thread.
 */
fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
