/*
 * Coroutine body that runs on a HomeActivity around the PIN lock, with mode choosing one of two
 * flows. Mode 0 reads the PIN preference: if the lock is on and the pin is empty, it shows a
 * ChangePinDialog. Otherwise mode 0 may start a billing check and then loads the home data. Mode 1
 * handles a pin result: an empty pin turns off the PIN and fingerprint preferences, then starts
 * billing or loads home data. invoke builds a fresh instance through create and runs invokeSuspend
 * on it.
 */
package app.home;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.content.SharedPreferences;

import com.solritra.ui.home.HomeActivity;

import pin.dialog.ChangePinDialog;

import services.AppServices;

import state.ApiStatus;
import state.AppState;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import listeners.AdapterListener;

import kotlin.ResultKt;

public final class PinCheckCoroutine implements Function2 {
    public final int mode;
    public final String pin;
    public final HomeActivity activity;

    public PinCheckCoroutine(String pin, HomeActivity activity, Continuation continuation, int mode) {
        this.mode = mode;
        this.pin = pin;
        this.activity = activity;
    }

    /**
     * Returns a new instance with the same pin and activity. Any mode other than 0 becomes 1.
     */
    public final PinCheckCoroutine create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                return new PinCheckCoroutine(this.pin, activity, continuation, 0);
            default:
                return new PinCheckCoroutine(this.pin, activity, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.mode) {
            case 0:
                PinCheckCoroutine pinCheckCoroutine = create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                // invokeSuspend runs straight through without suspending, so invoke returns Unit
                // only after the dialog, billing or loading step has been started.
                pinCheckCoroutine.invokeSuspend(unit);
                return unit;
            default:
                PinCheckCoroutine pinCheckCoroutine2 = create(coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                pinCheckCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                // Rethrows before any work if the incoming value is a failed Result.
                ResultKt.throwOnFailure(obj);
                boolean pinMissing = false;
                // Missing preferences count as the lock being off, so the flow goes straight to
                // the billing check and the home load.
                if (AppServices.preferences != null ? AppServices.preferences.getBoolean("preference_security_pin_enable", false) : false) {
                    if (pin.length() == 0) {
                        pinMissing = true;
                    }
                    if (pinMissing) {
                        // The fingerprint preference sets the dialog's first flag. Either way the
                        // method returns without loading home data.
                        if (AppServices.preferences != null ? AppServices.preferences.getBoolean("preference_security_enable_fingerprint", false) : false) {
                            new ChangePinDialog(activity, true, false, new AdapterListener(activity, 8)).show();
                            return unit;
                        }
                        new ChangePinDialog(activity, false, false, new AdapterListener(activity, 8)).show();
                        return unit;
                    }
                }
                // When a purchase is needed, the status is set to SENT and logged before waiting
                // on billing. loadHomeData still runs afterwards in this mode.
                if (activity.needsPurchase()) {
                    AppState.apiStatus = ApiStatus.SENT;
                    activity.logApiStatuses();
                    activity.runWhenBillingReady(activity.getErrorCallback(), null);
                }
                activity.loadHomeData();
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                // A non-empty pin does nothing in this mode.
                if (pin.length() == 0) {
                    // An empty pin turns off both the pin and the fingerprint lock
                    SharedPreferences prefs = AppServices.preferences;
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("preference_security_pin_enable", false);
                        editor.apply();
                    }
                    SharedPreferences prefs2 = AppServices.preferences;
                    if (prefs2 != null) {
                        SharedPreferences.Editor editor2 = prefs2.edit();
                        editor2.putBoolean("preference_security_enable_fingerprint", false);
                        editor2.apply();
                    }
                    // Unlike mode 0, here either the billing wait or loadHomeData runs, never
                    // both.
                    if (activity.needsPurchase()) {
                        AppState.apiStatus = ApiStatus.SENT;
                        activity.logApiStatuses();
                        activity.runWhenBillingReady(activity.getErrorCallback(), null);
                    } else {
                        activity.loadHomeData();
                    }
                }
                return unit;
        }
    }
}
