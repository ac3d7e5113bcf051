package app.home

import com.google.android.material.appbar.AppBarLayout
import com.solritra.ui.home.HomeActivity
import kotlin.math.abs

class CoinBoxOffsetListener(private val activity: HomeActivity) : AppBarLayout.OnOffsetChangedListener {
    private var lastAlpha: Float = 0f
    private var alpha: Float = 0f
    private var scrollRange = -1

    /**
     * Called when the {@link AppBarLayout}'s layout offset changes.
     *
     * @param appBarLayout the {@link AppBarLayout} that is being offset
     * @param verticalOffset the vertical offset for the parent {@link AppBarLayout}, in px
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The range is re-read on every call, because it can change after layout.
        scrollRange = appBarLayout.totalScrollRange

        // The result is 1 when expanded and 0 when fully collapsed. For example, a range of 300
        // and an offset of -150 give 0.5.
        alpha = 1 - abs(verticalOffset / scrollRange.toFloat())

        // A zero range with a zero offset gives 0/0 = NaN, which is ignored.
        if (!alpha.isNaN()) {
            alpha = if (alpha < 0) 0f else alpha

            // Widgets are updated only on an actual change and only when there is a real scroll
            // range.
            if (lastAlpha != alpha && scrollRange > 0) {
                lastAlpha = alpha

                activity.apply {
                    leftCoinBox.applyOffset(alpha)
                    rightCoinBox.applyOffset(alpha)

                    // The reference widget only follows when the bar is fully collapsed.
                    if (alpha == 0f)
                        referenceCoinWidget.applyOffset(alpha)
                }
            }
        }
    }
}
