// Stand-in for the old Facebook Android SDK (com.solritra.facebook, see Facebook.java): a sign-in
// or dialog request that could not be completed.
package com.solritra.facebook;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
