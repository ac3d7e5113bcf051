package app.ui.util

import U2.m_2
import app.logging.Logger2
import app.dispatch.CallbackDispatcher

class AdLoadCallback(private val adLoadedAction: CallbackDispatcher) : h3.b_2() {
    override fun onAdFailedToLoad(loadAdError: m_2) {
        Logger2.i("AD_DEBUG", "onAdFailedtoLoad ${loadAdError.b}")
    }
    override fun onAdLoaded(interstitialAd: h3.a_2) {
        Logger2.i("AD_DEBUG", "Ad was loaded.")
        // Hands the loaded ad to the dispatcher; load failures are only logged and never
        // dispatched.
        adLoadedAction.invoke(interstitialAd)
    }
}
