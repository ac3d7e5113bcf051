// Stand-in for the old Facebook Android SDK (com.solritra.facebook, see Facebook.java): an error
// reported by Facebook.
package com.solritra.facebook;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
