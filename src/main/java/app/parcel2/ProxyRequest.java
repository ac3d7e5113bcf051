/*
 * Carries a URL, a numeric method, a creation time, a body, extras and a version. They are written
 * to a Parcel as numbered fields inside one object header, with the version under number 1000.
 * toString shows only the URL and the method.
 */
package app.parcel2;

import parcelio.ContextBinder;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.shared.ParcelCreator;

public final class ProxyRequest extends parcelable.ParcelableBase {

    public static final Parcelable.Creator<ProxyRequest> CREATOR = new ParcelCreator(6);

    public final String url;
    public final byte[] body;
    public final long createdAt;
    public final int method;
    public final Bundle extras;
    public final int version;

    public ProxyRequest(int version, String url, int method, long createdAt, byte[] body, Bundle extras) {
        this.version = version;
        this.url = url;
        this.method = method;
        this.createdAt = createdAt;
        this.body = body;
        this.extras = extras;
    }

    @Override
    public String toString() {
        // Leaves out body and extras, so printing the request does not show their contents.
        return "ProxyRequest[ url: " + this.url + ", method: " + this.method + " ]";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        int end = ContextBinder.beginObjectHeader(20293, out);
        ContextBinder.writeString(out, 1, this.url, false);
        ContextBinder.writeHeader(out, 2, 4);
        out.writeInt(this.method);
        // The long field's header carries a size of 8 to match writeLong, while int fields carry
        // 4.
        ContextBinder.writeHeader(out, 3, 8);
        out.writeLong(this.createdAt);
        ContextBinder.writeByteArray(out, 4, this.body, false);
        ContextBinder.writeBundle(out, 5, this.extras, false);
        ContextBinder.writeHeader(out, 1000, 4);
        out.writeInt(this.version);
        ContextBinder.finishObjectHeader(end, out);
    }
}
