/*
 * Runs one of three deferred jobs, chosen by kind, when call() executes. Kinds 0 and 1 fetch
 * through UserProfile.fetch using a name, a context, a request list and an int. Any other kind
 * loads an ad through the stored AdLoader, using fields unpacked from the ad info. The
 * constructors set the fields once, and call() only reads them.
 */
package app.async.tasks;

import android.content.Context;
import android.os.Bundle;

import app.ads.model.AdPlacement;
import app.ads.model.AdRequestConfig;

import com.google.android.gms.internal.ads.zzbze;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.ads.AdLoader;

public final class CallableTask implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object extra;
    public final int value;

    /**
     * Generic constructor for the fetch kinds. i2 must be 0 or 1, because any other value reaches
     * the default branch, which casts first to AdLoader.
     */
    public CallableTask(String str, Context context, Object obj, int i, int i2) {
        this.kind = i2;
        this.first = str;
        this.second = context;
        this.extra = obj;
        this.value = i;
    }

    /**
     * Always sets kind 2, so call() takes the default, ad-loading branch.
     */
    public CallableTask(AdLoader loader, zzbze adInfo, int i, Bundle bundle) {
        this.kind = 2;
        this.first = loader;
        this.second = adInfo;
        this.value = i;
        this.extra = bundle;
    }

    @Override
    public final Object call() {
        FetchResult fetchResult;
        switch (this.kind) {
            case 0:
                // Wraps the single request in a one-element read-only list. A null request throws
                // here, and unlike kind 1 this branch does not catch it.
                return UserProfile.fetch((String) this.first, (Context) this.second, Collections.unmodifiableList(new ArrayList(Collections.singletonList(Objects.requireNonNull((FetchRequest) this.extra)))), this.value);
            case 1:
                try {
                    fetchResult = UserProfile.fetch((String) this.first, (Context) this.second, (ArrayList) this.extra, this.value);
                    return fetchResult;
                } catch (Throwable unused) {
                    // Any failure, including a bad cast of extra, becomes a FetchResult with code
                    // -3 instead of propagating to the caller.
                    return new FetchResult(-3);
                }
            default:
                AdLoader loader = (AdLoader) this.first;
                zzbze adInfo = (zzbze) this.second;
                Bundle bundle = (Bundle) this.extra;
                Context context = loader.context;
                String str = adInfo.zza;
                String str2 = adInfo.zzb;
                AdRequestConfig requestConfig = adInfo.zzc;
                AdPlacement placement = adInfo.zzd;
                return loader.loadAd(context, str, str2, requestConfig, placement, this.value, adInfo.zzf, bundle, adInfo);
        }
    }
}
