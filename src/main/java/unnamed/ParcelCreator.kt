/*
 * Rebuilds parcelled objects for one of many record types, where the integer kind picked at
 * construction selects the type: kinds 0 through 27 each map to one class, and any other value
 * yields a Trace. createFromParcel reads fields in a fixed order per kind, so each branch must
 * consume exactly what the matching writer produced, in the same sequence. newArray switches on
 * the same kind, so arrays hold the element type that createFromParcel returns for that kind.
 */
package unnamed

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.firebase.perf.metrics.Trace
import java.util.Locale

/**
 * The kind never changes after construction, and both overrides switch on it. Changing a kind's
 * number or type in one method without the other leaves arrays whose element type does not match
 * the objects created.
 */
class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {
  @Suppress("UNCHECKED_CAST")
  override fun createFromParcel(parcel: Parcel): Any = when (kind) {
    0 -> IntHolder().apply { value = parcel.readInt() }
    1 -> {
      val resultCode = parcel.readInt()
      // A nullable Intent is written as a leading int marker: 0 means null and nothing more is
      // read, while any other value means an Intent follows. For example, the input 5, 0 gives
      // resultCode 5 with null data.
      val data = if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
      ActivityResult(resultCode, data)
    }
    // The FlagState constructor reads from the parcel first, so the flag byte comes after its
    // data. Any nonzero byte counts as true.
    2 -> FlagState(parcel).apply { flag = parcel.readByte() != 0.toByte() }
    3 -> androidx.fragment.app.b(parcel)
    4 -> SavedEntry(parcel)
    5 -> ChipState(0).apply {
      alpha = 255
      number = -2
      maxLength = -2
      maxNumber = -2
      visible = true
      resId = parcel.readInt()
      // Boxed values go through readSerializable, so a field written as null comes back as null.
      // The casts keep each result nullable.
      backgroundColor = parcel.readSerializable() as Int?
      textColor = parcel.readSerializable() as Int?
      textAppearanceRes = parcel.readSerializable() as Int?
      altTextAppearanceRes = parcel.readSerializable() as Int?
      shapeRes = parcel.readSerializable() as Int?
      shapeOverlayRes = parcel.readSerializable() as Int?
      altShapeRes = parcel.readSerializable() as Int?
      alpha = parcel.readInt()
      text = parcel.readString()
      number = parcel.readInt()
      maxLength = parcel.readInt()
      maxNumber = parcel.readInt()
      description = parcel.readString()
      emptyDescription = parcel.readString()
      quantityRes = parcel.readInt()
      gravity = parcel.readSerializable() as Int?
      horizontalPadding = parcel.readSerializable() as Int?
      verticalPadding = parcel.readSerializable() as Int?
      horizontalOffset = parcel.readSerializable() as Int?
      verticalOffset = parcel.readSerializable() as Int?
      textHorizontalOffset = parcel.readSerializable() as Int?
      textVerticalOffset = parcel.readSerializable() as Int?
      extraHorizontalOffset = parcel.readSerializable() as Int?
      additionalHorizontalOffset = parcel.readSerializable() as Int?
      additionalVerticalOffset = parcel.readSerializable() as Int?
      visible = parcel.readSerializable() as Boolean?
      locale = parcel.readSerializable() as Locale?
      autoAdjust = parcel.readSerializable() as Boolean?
    }
    // The constructor reads first, then the floats, list and array follow. focused takes element
    // 0, so the written boolean array must be non-null and non-empty, or this line throws.
    6 -> FloatState(parcel).apply {
      minValue = parcel.readFloat()
      maxValue = parcel.readFloat()
      values = ArrayList<Float>().apply { parcel.readList(this, Float::class.java.classLoader) }
      step = parcel.readFloat()
      focused = parcel.createBooleanArray()!![0]
    }
    7 -> {
      val first = parcel.readParcelable(SizeSpec::class.java.classLoader) as SizeSpec?
      val second = parcel.readParcelable(SizeSpec::class.java.classLoader) as SizeSpec?
      val third = parcel.readParcelable(SizeSpec::class.java.classLoader) as SizeSpec?
      val fourth = parcel.readParcelable(TimeStamp::class.java.classLoader) as TimeStamp?
      val fifth = parcel.readInt()
      // The read order is first, second, third, fourth, but the constructor receives fourth before
      // third. Keep both orders in step with the writer when changing either.
      ComponentSet(first, second, fourth, third, fifth)
    }
    8 -> CounterEntry(parcel)
    9 -> TimeStamp(parcel.readLong())
    10 -> StringIntPair().apply {
      text = parcel.readString()
      number = parcel.readInt()
    }
    11 -> StringLists().apply {
      currentName = null
      keys = ArrayList()
      entries = ArrayList()
      primaryNames = parcel.createStringArrayList()
      secondaryNames = parcel.createStringArrayList()
      // The read order is two string lists, a typed array, an int, a string, a string list and two
      // typed lists. The earlier assignments to currentName, keys and entries are replaced by
      // these reads.
      records = parcel.createTypedArray(androidx.fragment.app.b.CREATOR)
      index = parcel.readInt()
      currentName = parcel.readString()
      keys = parcel.createStringArrayList()
      entries = parcel.createTypedArrayList(SavedEntry.CREATOR)
      pairs = parcel.createTypedArrayList(StringIntPair.CREATOR)
    }
    12 -> androidx.fragment.app.A(parcel)
    13 -> StringBox(parcel).apply { text = parcel.readString() }
    // The IntentSender is required, and !! throws if it was written as null. The Intent may be
    // null, and the two ints follow in order.
    14 -> IntentSenderRequest(
      parcel.readParcelable(IntentSender::class.java.classLoader)!!,
      parcel.readParcelable(Intent::class.java.classLoader),
      parcel.readInt(),
      parcel.readInt()
    )
    15 -> IntTriple().apply {
      first = parcel.readInt()
      second = parcel.readInt()
      // Only exactly 1 reads as true; a stored 2 would give false.
      enabled = parcel.readInt() == 1
    }
    16 -> IntegerValue(parcel).apply {
      // readValue keeps a written null, so value may end up null.
      value = parcel.readValue(IntegerValue::class.java.classLoader) as Int?
    }
    // Kotlin evaluates arguments left to right, so the first int read becomes the first argument.
    17 -> SizeSpec.of(parcel.readInt(), parcel.readInt())
    18 -> NavBackStackEntryState(parcel)
    19 -> ParcelableRef().apply {
      id = parcel.readInt()
      target = parcel.readParcelable(ParcelableRef::class.java.classLoader)
    }
    20 -> IntHolderExt(parcel).apply { value = parcel.readInt() }
    21 -> ParcelImpl(parcel)
    22 -> SessionRecord(parcel)
    23 -> ParcelRecord(parcel)
    24 -> {
      // In the safe-parcel layout, the header gives the end position of the object. Each field
      // header inside it is read, and only field id 2 is turned into a Bundle while every other id
      // is skipped. If id 2 is absent the holder gets null, and if it repeats, the last occurrence
      // wins. ensureAtEnd checks that reading stopped exactly at end.
      val end = SafeParcelReader.validateObjectHeader(parcel)
      var result: Bundle? = null
      while (parcel.dataPosition() < end) {
        val header = SafeParcelReader.readHeader(parcel)
        if (SafeParcelReader.getFieldId(header) != 2) {
          SafeParcelReader.skipUnknownField(parcel, header)
        } else {
          result = SafeParcelReader.createBundle(parcel, header)
        }
      }
      SafeParcelReader.ensureAtEnd(parcel, end)
      BundleHolder(result)
    }
    25 -> IntArrayState().apply {
      first = parcel.readInt()
      second = parcel.readInt()
      enabled = parcel.readInt() == 1
      val x = parcel.readInt()
      // A count of zero or less leaves values unset and consumes nothing more. For a positive
      // count, readIntArray reads its own length prefix and needs it to equal x. For example, 3
      // followed by 3, 7, 8, 9 fills the array with 7, 8, 9.
      if (x > 0) {
        values = IntArray(x)
        parcel.readIntArray(values)
      }
    }
    26 -> ArrayListState().apply {
      first = parcel.readInt()
      second = parcel.readInt()
      // Each array is preceded by its size and read only when that size is positive. The three
      // flags follow as ints where only 1 means true.
      firstSize = parcel.readInt()
      if (firstSize > 0) {
        firstValues = IntArray(firstSize)
        parcel.readIntArray(firstValues)
      }
      secondSize = parcel.readInt()
      if (secondSize > 0) {
        secondValues = IntArray(secondSize)
        parcel.readIntArray(secondValues)
      }
      firstFlag = parcel.readInt() == 1
      secondFlag = parcel.readInt() == 1
      thirdFlag = parcel.readInt() == 1
      items = parcel.readArrayList(IntArrayState::class.java.classLoader) as ArrayList<IntArrayState>?
    }
    // The three longs are passed in the order they were written.
    27 -> LongTriple(parcel.readLong(), parcel.readLong(), parcel.readLong())
    else -> Trace(parcel, false)
  }

  /**
   * Every branch creates a null-filled array of the concrete class for that kind. The cast to
   * Array<Any?> succeeds because any object array is one.
   */
  @Suppress("UNCHECKED_CAST")
  override fun newArray(size: Int): Array<Any?> = when (kind) {
    0 -> arrayOfNulls<IntHolder>(size)
    1 -> arrayOfNulls<ActivityResult>(size)
    2 -> arrayOfNulls<FlagState>(size)
    3 -> arrayOfNulls<androidx.fragment.app.b>(size)
    4 -> arrayOfNulls<SavedEntry>(size)
    5 -> arrayOfNulls<ChipState>(size)
    6 -> arrayOfNulls<FloatState>(size)
    7 -> arrayOfNulls<ComponentSet>(size)
    8 -> arrayOfNulls<CounterEntry>(size)
    9 -> arrayOfNulls<TimeStamp>(size)
    10 -> arrayOfNulls<StringIntPair>(size)
    11 -> arrayOfNulls<StringLists>(size)
    12 -> arrayOfNulls<androidx.fragment.app.A>(size)
    13 -> arrayOfNulls<StringBox>(size)
    14 -> arrayOfNulls<IntentSenderRequest>(size)
    15 -> arrayOfNulls<IntTriple>(size)
    16 -> arrayOfNulls<IntegerValue>(size)
    17 -> arrayOfNulls<SizeSpec>(size)
    18 -> arrayOfNulls<NavBackStackEntryState>(size)
    19 -> arrayOfNulls<ParcelableRef>(size)
    20 -> arrayOfNulls<IntHolderExt>(size)
    21 -> arrayOfNulls<ParcelImpl>(size)
    22 -> arrayOfNulls<SessionRecord>(size)
    23 -> arrayOfNulls<ParcelRecord>(size)
    24 -> arrayOfNulls<BundleHolder>(size)
    25 -> arrayOfNulls<IntArrayState>(size)
    26 -> arrayOfNulls<ArrayListState>(size)
    27 -> arrayOfNulls<LongTriple>(size)
    else -> arrayOfNulls<Trace>(size)
  } as Array<Any?>
}
