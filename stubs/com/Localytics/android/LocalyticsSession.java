// Stand-in for the Localytics SDK session (com.Localytics.android, not to be had): only the
// members the app calls. Nothing is recorded or sent anywhere; it only keeps whether the session
// is open.
package com.Localytics.android;

import android.content.Context;

public class LocalyticsSession {

    private final Context context;
    private final String appKey;
    private boolean open;

    public LocalyticsSession(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }

    /** Nothing is collected, so there is nothing to upload. */
    public void upload() {
    }
}
