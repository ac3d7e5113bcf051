/*
 * Receives an asynchronous result and routes it according to kind. Kind 0 goes to a fetch
 * callback, kind 1 to the consumers waiting on a pending fetch key, kind 2 to a billing listener,
 * and any other kind to a purchase handler. Kind 1 shares UserProfile.lock and
 * UserProfile.pending, a map from key to a list of waiting consumers.
 */
package app.async.tasks;

import app.callback.ValueConsumer;

import app.adsettings.BillingListener;

import app.search.SearchBinding;

import app.purchase.PurchaseHandler;

import app.billing.BillingFlowResult;

import java.util.ArrayList;

import app.collection.LookupMap;

public final class ResultConsumer implements ValueConsumer {
    public final int kind;
    public final Object target;

    public ResultConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        LookupMap pendingMap;
        String str;
        Object lock;
        ArrayList list;
        switch (this.kind) {
            case 0:
                FetchCallback fetchCallback = (FetchCallback) this.target;
                FetchResult fetchResult = (FetchResult) obj;
                // A null result is delivered as FetchResult code -3, so the callback always
                // receives a non-null result.
                if (fetchResult == null) {
                    fetchResult = new FetchResult(-3);
                }
                fetchCallback.deliver(fetchResult);
                return;
            case 1:
                FetchResult result = (FetchResult) obj;
                lock = UserProfile.lock;
                synchronized (lock) {
                    pendingMap = UserProfile.pending;
                    str = (String) this.target;
                    list = (ArrayList) pendingMap.get(str);
                    // If there is no entry for this key, nothing is delivered.
                    if (list == null) {
                        return;
                    }
                    // The entry is removed under the lock and its consumers are called after the
                    // block, so their work never runs while the lock is held.
                    pendingMap.remove(str);
                }
                for (int i = 0; i < list.size(); i++) {
                    ((ValueConsumer) list.get(i)).accept(result);
                }
                return;
            case 2:
                BillingFlowResult billingFlowResult = (BillingFlowResult) obj;
                // The listener receives the billing result together with a new SearchBinding built
                // from two empty lists.
                SearchBinding searchBinding = new SearchBinding(new ArrayList(), new ArrayList(), 17, false);
                ((BillingListener) this.target).onProductDetailsResponse(billingFlowResult, searchBinding);
                return;
            default:
                ((PurchaseHandler) this.target).handleResult((BillingFlowResult) obj);
                return;
        }
    }
}
