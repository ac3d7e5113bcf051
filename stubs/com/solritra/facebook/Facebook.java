// Stand-in for the old Facebook Android SDK that the app vendored as com.solritra.facebook (not to
// be had): only the members the app calls. There is no Facebook account on this device, so
// authorize() never signs in: it ends in the listener's error path, and no wall post is made.
package com.solritra.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

    /** Callbacks of a sign-in or dialog request. */
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private final String appId;

    public Facebook(String appId) {
        this.appId = appId;
    }

    /** No account to sign in with: the request fails at once. */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        listener.onError(new DialogError("Facebook sign-in is not available on this device. "));
    }

    /** Without a signed-in session no dialog can open: the request fails at once. */
    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        listener.onError(new DialogError("Not signed in to Facebook. "));
    }

    /** No sign-in activity is ever started, so there is no result to take. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
