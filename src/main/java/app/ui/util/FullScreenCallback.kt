package app.ui.util

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/** Follows an interstitial ad shown by the ad manager (CallbackDispatcher kind 12). */
class FullScreenCallback : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Log.d("AdManager", "Ad was dismissed.")
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.d("AdManager", "Ad failed to show: ${adError.message}")
    }

    override fun onAdShowedFullScreenContent() {
        Log.d("AdManager", "Ad showed fullscreen content.")
    }
}
