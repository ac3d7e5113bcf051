/*
 * Holds one list row's ad, shimmer and placeholder views. showAd starts the shimmer, hides the ad
 * and placeholder, attaches a load listener and only then requests an ad.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdView
import com.solritra.R
import com.google.android.gms.ads.AdRequest
import recycler.BaseViewHolder

class AdViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val adView: AdView = itemView.findViewById<AdView>(R.id.adView)!!
    val shimmerLayout: ShimmerFrameLayout = itemView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout)!!
    val placeholder = itemView.findViewById<ImageView>(R.id.imagePlaceHolder)!!

    fun showAd() {
        shimmerLayout.run {
            startShimmer()
            visibility = View.VISIBLE
        }

        // The listener is attached before loadAd so it is in place for every callback of this
        // request; it receives this holder.
        adView.setAdListener(AdLoadListener(this))
        // Alpha 0 keeps the ad laid out but unseen while the shimmer shows.
        adView.alpha = 0f
        placeholder.visibility = View.INVISIBLE

        val builder = AdRequest.Builder()
        adView.loadAd(builder.build())
    }
}
