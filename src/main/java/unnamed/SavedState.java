/*
 * Parcelable view state that adds a boolean and an int after the base class's data. writeToParcel
 * writes them in the same order that the Parcel constructor reads them, with the flag stored as 1
 * or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends SavedStateBase {
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(17);
    public boolean flag;
    public int value;

    public SavedState(Parcel source) {
        super(source, null);
        this.flag = source.readInt() != 0;
        this.value = source.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.flag ? 1 : 0);
        out.writeInt(this.value);
    }

    /**
     * New state wrapping a parent state; flag and value start as false and 0.
     */
    public SavedState(Parcelable superState) {
        super(superState);
    }
}
