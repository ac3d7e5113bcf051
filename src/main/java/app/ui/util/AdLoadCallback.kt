package app.ui.util

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import logging.Logger2
import app.dispatch.CallbackDispatcher

class AdLoadCallback(private val adLoadedAction: CallbackDispatcher) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Logger2.i("AD_DEBUG", "onAdFailedtoLoad ${loadAdError.message}")
    }
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Logger2.i("AD_DEBUG", "Ad was loaded.")
        // Hands the loaded ad to the dispatcher; load failures are only logged and never
        // dispatched.
        adLoadedAction.invoke(interstitialAd)
    }
}
