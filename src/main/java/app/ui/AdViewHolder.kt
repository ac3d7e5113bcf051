package app.ui

import android.view.View
import android.widget.ImageView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdView
import com.solritra.R
import ads.AdLoadOptions
import ads.AdLoadRequest
import recycler.BaseViewHolder

class AdViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val adView: AdView = itemView.findViewById(R.id.adView)
    val shimmerLayout: ShimmerFrameLayout = itemView.findViewById(R.id.shimmerLayout)
    val placeholder = itemView.findViewById<ImageView>(R.id.imagePlaceHolder)

    fun showAd() {
        shimmerLayout.run {
            startShimmer()
            visibility = View.VISIBLE
        }

        // The listener is attached before the request below is issued, so it is in place for the
        // load result.
        adView.setAdListener(AdLoadListener(this))
        // Alpha zero keeps the ad hidden while the shimmer started above is showing.
        adView.alpha = 0f
        placeholder.visibility = View.INVISIBLE

        val builder = AdLoadOptions(5)
        adView.a(AdLoadRequest(builder))
    }
}
