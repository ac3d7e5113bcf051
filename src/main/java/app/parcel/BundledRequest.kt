/*
 * Wraps a Bundle as a Parcelable that writes the bundle as field 1 between a header begin and
 * finish, and shares one creator for reading instances back.
 */
package app.parcel

import app.creators.BundleCreator
import app.parcelwriter.ContextBinder
import app.safeparcel.ParcelableBase
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class BundledRequest(
    val requestBundle: Bundle
) : ParcelableBase() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The bundle is written as field 1 inside an object header
        val header = ContextBinder.beginHeader(20293, dest)
        ContextBinder.writeBundle(dest, 1, requestBundle, false)
        // Closes the header using the value beginHeader returned, so every field write must sit
        // between these two calls.
        ContextBinder.finishHeader(header, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BundledRequest> =
            BundleCreator(5)
    }
}
