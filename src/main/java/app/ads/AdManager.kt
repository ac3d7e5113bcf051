/*
 * Loads and shows interstitial ads for a screen without keeping the screen alive.
 */
package app.ads

import android.content.Context
import ads.AdPlacement
import app.dispatch.CallbackDispatcher
import app.ui.util.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.solritra.R
import java.lang.ref.WeakReference

/**
 * Interstitial ads of a screen: showAd loads one for the placement and shows it once loaded
 * (CallbackDispatcher kind 12), while the screen is still there.
 */
class AdManager(context: Context) {
    /**
     * Weak, so a pending load never keeps the screen; once the screen is collected, showAd returns
     * quietly.
     */
    val contextRef: WeakReference<Context>? = WeakReference(context)

    fun showAd(placement: AdPlacement) {
        val context = contextRef?.get() ?: return
        // Only SPLIT_START has an ad unit; every other placement loads nothing.
        val unitId = when (placement) {
            AdPlacement.SPLIT_START -> context.getString(R.string.split_interstitial_unit)
            else -> return
        }
        InterstitialAd.load(context, unitId, AdRequest.Builder().build(), AdLoadCallback(CallbackDispatcher(this, 12)))
    }
}
