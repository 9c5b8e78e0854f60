/*
 * A Parcelable snapshot of a navigation back-stack entry: its id, destination id, optional
 * arguments and saved state. One constructor captures these from a live entry, and the other reads
 * them back from a parcel. createEntry rebuilds a NavBackStackEntry that keeps the same id and
 * saved state.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry

class NavBackStackEntryState : Parcelable {
    val id: String
    val destinationId: Int
    val arguments: Bundle?
    val savedState: Bundle

    constructor(entry: NavBackStackEntry) {
        id = entry.f
        destinationId = entry.b.id
        arguments = entry.c
        savedState = Bundle()
        entry.i.c(savedState)
    }

    constructor(inParcel: Parcel) {
        // The read order must match writeToParcel: string, int, bundle, bundle. The two !! checks
        // fail only if the parcel was not written by writeToParcel.
        id = inParcel.readString()!!
        destinationId = inParcel.readInt()
        // This stays null when the entry had no arguments, because a null bundle is written and
        // read back as null.
        arguments =
            inParcel.readBundle(NavBackStackEntryState::class.java.classLoader)
        savedState = inParcel.readBundle(NavBackStackEntryState::class.java.classLoader)!!
    }

    fun createEntry(
        context: Context,
        destination: DestinationDescriptor,
        hostLifecycleState: Lifecycle.State,
        navArgs: NavArgs?
    ): NavBackStackEntry {
        // Sets the app's class loader on the arguments so that custom Parcelable values inside
        // them can be unpacked.
        arguments?.setClassLoader(context.classLoader)
        return NavBackStackEntry(
            context, destination, arguments,
            hostLifecycleState, navArgs, id, savedState
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(destinationId)
        dest.writeBundle(arguments)
        dest.writeBundle(savedState)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField val CREATOR: Parcelable.Creator<NavBackStackEntryState> =
            ParcelCreator(18) as Parcelable.Creator<NavBackStackEntryState>
    }
}
