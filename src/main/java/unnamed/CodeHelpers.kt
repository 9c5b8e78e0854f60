/*
 * Stateless static helpers covering several jobs: null checks that fail naming a caller-supplied
 * expression or parameter, protobuf size sums, string concatenation in fixed orders, and single
 * hash-combining steps. Several StringBuilder helpers append one value and add the builder's
 * current text to a list. Some then return a fresh builder seeded with the next prefix, while
 * others keep appending to the same builder.
 */
package unnamed

import android.os.Parcelable
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream
import com.squareup.moshi.Moshi
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.internal.sanitize
import com.stripe.bbpos.sdk.TerminalSettingValue
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Timer
import java.util.Locale
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import okio.ByteString
import okio.Path

object CodeHelpers {
    @JvmStatic
    fun childFqName(name: String, parent: FqName, expression: String): FqName {
        // The child is the parent plus one identifier segment; the check only supplies expression
        // for the failure message.
        val child = parent.child(Name.identifier(name))
        Intrinsics.checkNotNullExpressionValue(child, expression)
        return child
    }

    @JvmStatic
    fun getBooleanFlag(field: Flags.BooleanFlagField, flags: Int, expression: String): Boolean {
        val value: Boolean? = field.get(flags)
        Intrinsics.checkNotNullExpressionValue(value, expression)
        return value!!
    }

    /**
     * Varint size of value as an unsigned 32-bit int plus three extra counts. For example, 300
     * takes 2 bytes, so (300, 1, 2, 3) gives 8; a negative value counts as 5 bytes.
     */
    @JvmStatic
    fun encodedUIntSizeLegacy(value: Int, first: Int, second: Int, third: Int): Int =
            CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third

    /**
     * Same sum as encodedUIntSizeLegacy, through the standard protobuf class instead of the shaded
     * copy.
     */
    @JvmStatic
    fun encodedUIntSize(value: Int, first: Int, second: Int, third: Int): Int =
            com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third

    /**
     * A null argument appends the text null, e.g. (null, "x") gives "nullx".
     */
    @JvmStatic
    fun newBuilder(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

    /**
     * reader is only null-checked and never read; the map is always new and empty, as is the list
     * below.
     */
    @JvmStatic
    fun newLinkedHashMap(reader: ProtoReader?, parameterName: String): LinkedHashMap<Any?, Any?> {
        Intrinsics.checkNotNullParameter(reader, parameterName)
        return LinkedHashMap()
    }

    @JvmStatic
    fun newArrayList(reader: ProtoReader?, parameterName: String): ArrayList<Any?> {
        Intrinsics.checkNotNullParameter(reader, parameterName)
        return ArrayList()
    }

    /**
     * A null result from the adapter makes !! throw NullPointerException.
     */
    @JvmStatic
    fun fromJsonString(moshi: Moshi, type: Class<*>, json: String): Any =
            moshi.adapter(type).fromJson(json)!!

    @JvmStatic
    fun encodedSizeOfField(value: Int, adapter: ProtoAdapter<Int>, tag: Int, extra: Int): Int =
            adapter.encodedSizeWithTag(tag, value) + extra

    /**
     * Stores the finished line and starts a new builder seeded with nextPrefix; the old builder is
     * left as it is.
     */
    @JvmStatic
    fun appendSanitized(value: String, builder: StringBuilder, list: ArrayList<String>, nextPrefix: String): StringBuilder {
        builder.append(sanitize(value))
        list.add(builder.toString())
        return StringBuilder(nextPrefix)
    }

    /**
     * An index outside the sequence throws before function is called.
     */
    @JvmStatic
    fun mapCharAt(sequence: CharSequence, index: Int, function: (Char) -> Any?): Any? = function(sequence[index])

    /**
     * A null path renders as null, e.g. prefix "p=" gives "p=null".
     */
    @JvmStatic
    fun concatPath(path: Path?, prefix: String): String = prefix + path

    /**
     * Null passes; any non-null argument throws ClassCastException.
     */
    @JvmStatic
    fun checkNotParcelable(parcelable: Parcelable?) {
        if (parcelable != null) throw ClassCastException()
    }

    @JvmStatic
    fun addAllStrings(set: HashSet<String>, first: String, second: String, third: String, fourth: String) {
        set.add(first)
        set.add(second)
        set.add(third)
        set.add(fourth)
    }

    /**
     * Output order is prefix, middle, suffix, unlike the parameter order: ("a", ')', "b") gives
     * "ab)".
     */
    @JvmStatic
    fun concatWithChar(prefix: String, suffix: Char, middle: String?): String =
            StringBuilder(prefix).append(middle).append(suffix).toString()

    @JvmStatic
    fun appendBooleanAndReset(builder: StringBuilder, value: Boolean, list: ArrayList<String>, nextPrefix: String): StringBuilder {
        builder.append(value)
        list.add(builder.toString())
        return StringBuilder(nextPrefix)
    }

    /**
     * function is only required to be non-null and is never called; iteratorOf below works the
     * same way.
     */
    @JvmStatic
    fun lengthOf(sequence: CharSequence?, sequenceName: String, function: Function1<*, *>?, functionName: String): Int {
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return sequence!!.length
    }

    @JvmStatic
    fun iteratorOf(sequence: Sequence<*>?, sequenceName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return sequence!!.iterator()
    }

    /**
     * Prefix comes first, so (5, "x=") gives "x=5".
     */
    @JvmStatic
    fun concatInt(value: Int, prefix: String): String = StringBuilder(prefix).append(value).toString()

    /**
     * Class.getName gives the binary name, so a nested class shows $ before its own name; a null
     * suffix appends null.
     */
    @JvmStatic
    fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String?) {
        builder.append(type.name)
        builder.append(suffix)
    }

    @JvmStatic
    fun concatStrings(first: String, second: String?, third: String?): String =
            StringBuilder(first).append(second).append(third).toString()

    @JvmStatic
    fun concatObject(value: Any?, prefix: String): String {
        return StringBuilder(prefix).append(value).toString().toString()
    }

    /**
     * Same combining step as hashString, using Float.hashCode, which differs for 0.0f and -0.0f.
     */
    @JvmStatic
    fun hashFloat(accumulator: Int, value: Float, multiplier: Int): Int = (value.hashCode() + accumulator) * multiplier

    /**
     * Returns the text including the separator but leaves it in builder, so later appends continue
     * after it.
     */
    @JvmStatic
    fun appendWithSeparator(builder: StringBuilder, value: Any?, separator: Char): String {
        builder.append(value)
        builder.append(separator)
        return builder.toString()
    }

    @JvmStatic
    fun hashByteString(value: ByteString, accumulator: Int, multiplier: Int): Int =
            (value.hashCode() + accumulator) * multiplier

    /**
     * Overflow wraps, e.g. hashString(0, 31, "a") is (97 + 0) * 31 = 3007.
     */
    @JvmStatic
    fun hashString(accumulator: Int, multiplier: Int, value: String): Int = (value.hashCode() + accumulator) * multiplier

    /**
     * Unlike the resetting helpers, this and the next two keep appending to the same builder, and
     * a null value appends null.
     */
    @JvmStatic
    fun appendTimer(builder: StringBuilder, timer: Timer?, list: ArrayList<String>) {
        builder.append(timer)
        list.add(builder.toString())
    }

    @JvmStatic
    fun appendBoolean(builder: StringBuilder, value: Boolean?, list: ArrayList<String>) {
        builder.append(value)
        list.add(builder.toString())
    }

    @JvmStatic
    fun appendSettingValue(builder: StringBuilder, value: TerminalSettingValue?, list: ArrayList<String>) {
        builder.append(value)
        list.add(builder.toString())
    }

    /**
     * locale is only null-checked. Lowercasing uses targetLocale, which matters for
     * locale-specific rules such as the Turkish dotted and dotless i.
     */
    @JvmStatic
    fun toLowerLocale(locale: Locale?, localeName: String, text: String, targetLocale: Locale, resultName: String): String {
        Intrinsics.checkNotNullExpressionValue(locale, localeName)
        val lower = text.lowercase(targetLocale)
        Intrinsics.checkNotNullExpressionValue(lower, resultName)
        return lower
    }
}
