package app.ui

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/** Ends the shimmer of an ad row: a loaded ad is shown, otherwise the placeholder image is. */
class AdLoadListener(private val holder: AdViewHolder) : AdListener() {
    override fun onAdLoaded() {
        holder.shimmerLayout.stopShimmer()
        holder.shimmerLayout.visibility = View.GONE
        holder.adView.alpha = 1f
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        holder.shimmerLayout.stopShimmer()
        holder.shimmerLayout.visibility = View.GONE
        holder.placeholder.visibility = View.VISIBLE
    }
}
