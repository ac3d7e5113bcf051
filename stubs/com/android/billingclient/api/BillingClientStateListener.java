// Stand-in for Google Play Billing (com.android.billingclient:billing, not served): only the members
// the app calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
