/*
 * Pairs an activity result code with its optional Intent and makes the pair Parcelable.
 * writeToParcel flattens it, and the companion's CREATOR, exposed as a static field by @JvmField,
 * is the field the platform looks up to rebuild it.
 */
package unnamed

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class ActivityResult(
        val resultCode: Int, 
        val data: Intent?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val builder = StringBuilder("ActivityResult{resultCode=")
        // Only -1 and 0 get names and any other code prints as its number, e.g. code 5 with no
        // data gives ActivityResult{resultCode=5, data=null}.
        val code = when (resultCode) {
            -1 -> "RESULT_OK"
            0 -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
        return builder.append(code).append(", data=").append(data).append('}').toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)

        // A 0/1 presence flag comes before the Intent, and the Intent is written only when
        // present, so a reader must take the int, then the flag, and read an Intent only on 1.
        dest.writeInt(if (data == null) 0 else 1)
        if (data != null) {
            data.writeToParcel(dest, flags)
        }

    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = ParcelCreator(1)
    }
}
