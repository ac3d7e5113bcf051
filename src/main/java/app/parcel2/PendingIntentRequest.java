/*
 * Carries a pending intent, a request code, flags, an extras bundle, a byte payload and a version.
 * writeToParcel writes them as numbered fields inside one object header. The version sits under
 * field number 1000, apart from data fields 1 to 5.
 */
package app.parcel2;

import parcelio.ContextBinder;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.shared.ParcelCreator;

public final class PendingIntentRequest extends parcelable.ParcelableBase {

    public static final Parcelable.Creator<PendingIntentRequest> CREATOR = new ParcelCreator(7);

    public final PendingIntent pendingIntent;
    public final int requestCode;
    public final int flags;
    public final Bundle extras;
    public final byte[] payload;
    public final int version;

    public PendingIntentRequest(int version, int requestCode, PendingIntent pendingIntent, int flags, Bundle extras, byte[] payload) {
        this.version = version;
        this.requestCode = requestCode;
        this.flags = flags;
        this.extras = extras;
        this.payload = payload;
        this.pendingIntent = pendingIntent;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // The value returned here goes to finishObjectHeader at the end, so every field write must
        // sit between these two calls.
        int end = ContextBinder.beginObjectHeader(20293, out);
        // Each int field is written as a header giving its number and a size of 4, followed by the
        // raw value.
        ContextBinder.writeHeader(out, 1, 4);
        out.writeInt(this.requestCode);
        ContextBinder.writeParcelable(out, 2, this.pendingIntent, flags, false);
        ContextBinder.writeHeader(out, 3, 4);
        out.writeInt(this.flags);
        ContextBinder.writeBundle(out, 4, this.extras, false);
        ContextBinder.writeByteArray(out, 5, this.payload, false);
        ContextBinder.writeHeader(out, 1000, 4);
        out.writeInt(this.version);
        ContextBinder.finishObjectHeader(end, out);
    }
}
