/*
 * Receives the result of loading an interstitial ad: a failure is only logged, while a loaded ad
 * is logged and then passed to the dispatcher given at construction.
 */
package app.ui.util

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import logging.AppLog
import app.dispatch.CallbackDispatcher

class AdLoadCallback(private val adLoadedAction: CallbackDispatcher) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Nothing is dispatched on failure, so the dispatcher hears only of successes.
        AppLog.info("AD_DEBUG", "onAdFailedtoLoad ${loadAdError.message}")
    }
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        AppLog.info("AD_DEBUG", "Ad was loaded.")
        adLoadedAction.invoke(interstitialAd)
    }
}
