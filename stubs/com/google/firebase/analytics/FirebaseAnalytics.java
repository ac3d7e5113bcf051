// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): only the
// members the app calls. Events are not sent anywhere; they are recorded in memory, in order, and
// tests read them through getLoggedEvents() / clearLoggedEvents().
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    /** One logged event: its name and the parameters it was logged with (may be null). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + (params == null ? "" : " " + params);
        }
    }

    private static final List<LoggedEvent> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        EVENTS.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }

    /** Test hook: the events logged so far, oldest first (a copy). */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Test hook: forgets the events logged so far. */
    public static void clearLoggedEvents() {
        EVENTS.clear();
    }
}
