/*
 * Groups static helpers that each collapse a few repeated steps into one call. These cover
 * appending to a StringBuilder and recording its content in a list, single steps of hash
 * combining, string concatenation, adding a field to an OkHttp form, query or multipart builder
 * and then returning wrapped text, a null-checked Moshi adapter lookup, and small map builders.
 * None keeps state, so they can be called in any order. @JvmStatic lets Java callers reach them
 * directly on Util2.
 */
package unnamed

import com.google.android.gms.measurement.internal.zzfr
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.stripe.proto.model.common.DeviceInfo
import com.stripe.wirecrpc.wrapWith
import java.util.Collections
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MultipartBody

abstract class Util2 {

  companion object {
    /**
     * The list receives the builder's whole content so far, not just the value, so repeated calls
     * on one builder collect growing prefixes. For example, "a" then "b" gives ["a", "ab"].
     */
    @JvmStatic
    fun appendStringAndCollect(value: String, builder: StringBuilder, list: ArrayList<String>) {
      builder.append(value)
      list.add(builder.toString())
    }

    @JvmStatic
    fun appendIntAndCollect(builder: StringBuilder, value: Int, list: ArrayList<String>) {
      builder.append(value)
      list.add(builder.toString())
    }

    @JvmStatic
    fun appendDeviceInfoAndCollect(builder: StringBuilder, info: DeviceInfo, list: ArrayList<String>) {
      builder.append(info)
      list.add(builder.toString())
    }

    @JvmStatic
    fun logMeasurementMessage(measurement: zzfr, message: String) {
      measurement.zzay().zzk().zza(message)
    }

    /**
     * Adds the value's hash to acc and then multiplies, and Int's hash is the value itself. For
     * example, value 2, acc 1 and multiplier 31 give (2+1)*31 = 93.
     */
    @JvmStatic
    fun hashIntStep(value: Int, acc: Int, multiplier: Int): Int = (value.hashCode() + acc) * multiplier

    @JvmStatic
    fun hashLongStep(acc: Int, multiplier: Int, value: Long): Int = (value.hashCode() + acc) * multiplier

    /**
     * Only the list's size is used, not its elements, and here the multiplication comes before the
     * addition. For example, size 3, multiplier 31 and acc 5 give 98.
     */
    @JvmStatic
    fun hashListSize(multiplier: Int, acc: Int, list: List<*>): Int = list.size * multiplier + acc

    /**
     * Boolean hashes are 1231 for true and 1237 for false, so true with acc 0 and multiplier 31
     * gives 38161.
     */
    @JvmStatic
    fun hashBooleanStep(acc: Int, multiplier: Int, value: Boolean): Int = (value.hashCode() + acc) * multiplier

    /**
     * A negative amount converts to a large UInt and the sum wraps around, so plusUInt(5u, -1)
     * gives 4.
     */
    @JvmStatic
    fun plusUInt(value: UInt, amount: Int): UInt = value + amount.toUInt()

    @JvmStatic
    fun rangeEndPlus(range: IntRange, amount: Int): Int = range.endInclusive + amount

    /**
     * A null adapter becomes a NullPointerException whose text starts with message.
     */
    @JvmStatic
    fun <T> moshiAdapter(moshi: Moshi, type: Class<*>, fieldName: String, message: String): JsonAdapter<T> {
      val adapter: JsonAdapter<T>? = moshi.adapter(type, emptySet<Annotation>(), fieldName)
      return adapter ?: throw NullPointerException("$message must not be null")
    }

    @JvmStatic
    fun stringWithCapacity(capacity: Int, value: String, message: String): String {
      // capacity only presizes the builder, so the result always equals value.
      val result: String? = StringBuilder(capacity).append(value).toString()
      return result ?: throw NullPointerException("$message must not be null")
    }

    /**
     * The !! throws for classes without a simple name, such as anonymous ones.
     */
    @JvmStatic
    fun kotlinSimpleName(type: Class<*>): String = type.kotlin.simpleName!!

    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    @JvmStatic
    fun concatFour(first: String, second: String, third: String, fourth: String): String =
      StringBuilder(first).append(second).append(third).append(fourth).toString()

    /**
     * Returns the builder's whole content, including anything it held before this call.
     */
    @JvmStatic
    fun appendWrappedAndFinish(value: String, wrapper: String, suffix: String, builder: StringBuilder): String {
      builder.append(value.wrapWith(wrapper))
      builder.append(suffix)
      return builder.toString()
    }

    /**
     * Adds name=value to the form and returns the wrapped text, not the value. The query and
     * multipart variants below do the same with their own builders.
     */
    @JvmStatic
    fun addFormFieldAndWrap(value: String, builder: FormBody.Builder, name: String, text: String, wrapper: String): String {
      builder.add(name, value.toString())
      return text.wrapWith(wrapper)
    }

    @JvmStatic
    fun addQueryParameterAndWrap(value: String, builder: HttpUrl.Builder, name: String, text: String, wrapper: String): String {
      builder.addQueryParameter(name, value.toString())
      return text.wrapWith(wrapper)
    }

    @JvmStatic
    fun addFormDataPartAndWrap(value: String, builder: MultipartBody.Builder, name: String, text: String, wrapper: String): String {
      builder.addFormDataPart(name, value.toString())
      return text.wrapWith(wrapper)
    }

    @JvmStatic
    fun concatBoolean(prefix: String, value: Boolean): String = StringBuilder(prefix).append(value).toString()

    @JvmStatic
    fun appendIntCharAndFinish(builder: StringBuilder, value: Int, suffix: Char): String {
      builder.append(value)
      builder.append(suffix)
      return builder.toString()
    }

    @JvmStatic
    fun appendLongStringAndFinish(builder: StringBuilder, value: Long, suffix: String): String {
      builder.append(value)
      builder.append(suffix)
      return builder.toString()
    }

    @JvmStatic
    fun builderOf(value: String): StringBuilder = StringBuilder().append(value)

    @JvmStatic
    fun builderOfThree(first: String, second: String, third: String): StringBuilder =
      StringBuilder(first).append(second).append(third)

    @JvmStatic
    fun builderAround(prefix: String, marker: SimpleTypeMarker, suffix: String): StringBuilder =
      StringBuilder(prefix).append(marker).append(suffix)

    /**
     * The snapshot including value goes into the list, and a fresh builder starting with next is
     * returned. The old builder keeps the appended value.
     */
    @JvmStatic
    fun appendIntCollectAndStart(builder: StringBuilder, value: Int, list: ArrayList<String>, next: String): StringBuilder {
      builder.append(value)
      list.add(builder.toString())
      return StringBuilder(next)
    }

    /**
     * Replaces any list already stored under key and returns the new empty list for the caller to
     * fill.
     */
    @JvmStatic
    fun <K, V> putNewList(map: MutableMap<K, ArrayList<V>>, key: K): ArrayList<V> {
      val list = ArrayList<V>()
      map[key] = list
      return list
    }

    @JvmStatic
    fun classMapOf(type: Class<*>, registration: ClassRegistration): HashMap<Class<*>, ClassRegistration> {
      val map = HashMap<Class<*>, ClassRegistration>()
      map[type] = registration
      return map
    }

    /**
     * Copies before wrapping, so later changes to the input map do not show through the result.
     */
    @JvmStatic
    fun <K, V> unmodifiableCopy(map: HashMap<K, V>): Map<K, V> = Collections.unmodifiableMap(HashMap(map))

    /**
     * Same as logMeasurementMessage, except that zzd replaces zzk in the call chain.
     */
    @JvmStatic
    fun logMeasurementNote(measurement: zzfr, message: String) {
      measurement.zzay().zzd().zza(message)
    }
  }

}
