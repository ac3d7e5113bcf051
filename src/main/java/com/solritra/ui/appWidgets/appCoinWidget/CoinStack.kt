/*
 * Builds and animates a vertical stack of coin images inside a LinearLayout. updateStack
 * recomputes a scale from the view's height and clears all old children. It then rebuilds
 * coinViews through createCoinView from the bottom and top counts. Once the view has a height, it
 * drops each coin into place with a staggered animation. scale must be set before createCoinView
 * runs, because each coin's height is multiplied by it.
 */
package com.solritra.ui.appWidgets.appCoinWidget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import app.widget.async.CoinAnimationRunnable
import app.widget.async.CoinBoxListener
import jalrinia.AppContextHolder
import com.solritra.R
import kotlin.math.abs

class CoinStack(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    companion object {
        const val DEFAULT_STATE = 0
    }

    var listener: CoinBoxListener? = null

    private var bottomCount = 0
    private var topCount = 0

    private val coinBitmap: Bitmap? = AppContextHolder.loadBitmap(getContext(), R.drawable.coin8)
    private val edgeCoinBitmap: Bitmap? = AppContextHolder.loadBitmap(getContext(), R.drawable.coinslant)
    private val stackCoinBitmap: Bitmap? = AppContextHolder.loadBitmap(getContext(), R.drawable.coin7)
    private val ghostCoinBitmap: Bitmap? = AppContextHolder.loadBitmap(getContext(), R.drawable.coinghost)
    /**
     * Tallest unscaled stack the layout plans for, seven stack-coin images plus one coin image;
     * updateStack shrinks the coins when the view is shorter than this.
     */
    private val maxStackHeight = (7 * stackCoinBitmap!!.height) + coinBitmap!!.height
    val coinViews = ArrayList<ImageView>()
    private var stepHeight: Int = 0
    private var scale = 0f
    private var currentY: Float = 0f

    fun setLastStack(lastStack: Boolean) {
    }

    fun updateStack(bottom: Int, top: Int, ghosted: Boolean) {
        var newTop: Float
        // A stack taller than the view changes scale by height / maxStackHeight. For example, 200
        // / 400 gives 0.5. Otherwise scale is 1.
        scale = if (maxStackHeight > height) {
            height.toFloat() / maxStackHeight.toFloat()
        } else 1f
        this.bottomCount = bottom
        this.topCount = top
        stepHeight = ((ghostCoinBitmap?.height ?: 0) * scale).toInt()
        val coinHeight = ((edgeCoinBitmap?.height ?: 0) * scale).toInt()
        removeAllViews()
        coinViews.clear()
        currentY = 0f
        val topCoins = ArrayList<ImageView>()

        // The last top coin gets a second, capping view after its stack image, so topCount coins
        // yield topCount + 1 views; for example, 3 coins give 4 views.
        val lastTopIndex = topCount - 1
        for (i in 0 until topCount) {
            if (i == lastTopIndex) {
                topCoins.add(createCoinView(if (ghosted) ghostCoinBitmap else stackCoinBitmap))
                topCoins.add(createCoinView(if (ghosted) edgeCoinBitmap else coinBitmap))
            } else {
                topCoins.add(createCoinView(if (ghosted) ghostCoinBitmap else stackCoinBitmap))
            }
        }
        val bottomCoins = ArrayList<ImageView>()
        for (i in 0 until bottomCount) {
            // Bottom coins always use ghost images, and they get the edge cap only when there are
            // no top coins, since otherwise the top stack carries the cap.
            if (topCount == 0 && i == bottomCount - 1) {
                bottomCoins.add(createCoinView(ghostCoinBitmap))
                bottomCoins.add(createCoinView(edgeCoinBitmap))
            } else {
                bottomCoins.add(createCoinView(ghostCoinBitmap))
            }
        }
        coinViews.addAll(bottomCoins)
        coinViews.addAll(topCoins)
        // Before layout the height is 0, so coins are only listed in coinViews and are neither
        // added as children nor animated.
        if (height > 0) {
            // The first slot sits one step above the base_66 dimension measured from the bottom;
            // for example, height 600, a 100 px dimension and stepHeight 20 give 480.
            newTop = (height - (AppContextHolder.contextRef?.get()?.resources?.getDimension(
                R.dimen.base_66
            )
                ?.toInt() ?: 0)).toFloat() - stepHeight
            currentY = newTop
            var animDelay = 0
            // Each coin drops from above into its slot; slots stack upward by 1.75 coin steps.
            for (coinView in coinViews) {
                val delay = animDelay.toLong()
                // This is zero for the first coin; after that newTop holds the previous slot, so
                // dist is 1.75 * stepHeight, for example 35 for a step of 20.
                val dist = abs(newTop - currentY).toInt()
                val animTiming =
                    if (coinViews.lastIndexOf(coinView) == coinViews.size - 1) 72L else if (coinViews.lastIndexOf(
                            coinView
                        ) == coinViews.size - 2
                    ) 66L else 60L
                addView(coinView)
                // Coins start above the view, the last one at -240 and the others at -360, each
                // raised further by dist; for example, dist 35 gives -395.
                coinView.y = ((if (coinViews.lastIndexOf(coinView) == coinViews.size - 1) -240 else -360) - dist).toFloat()
                val animator = coinView.animate()
                animator.translationY(currentY).setStartDelay(delay).setDuration(animTiming)
                    .withEndAction(CoinAnimationRunnable(this, coinView, animTiming))
                animator.interpolator = DecelerateInterpolator()
                animator.start()
                newTop = currentY
                currentY = newTop - (stepHeight * 1.75f)
                animDelay += 120
            }
        }
    }

    /**
     * Stretches the coin to full width and sets its height to the image height times the current
     * scale; a null bitmap leaves an empty view with wrap-content height.
     */
    fun createCoinView(bitmap: Bitmap?): ImageView {
        val coinView = ImageView(context)
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (bitmap != null) {
            layoutParams.height = (bitmap.height * scale).toInt()
            coinView.setImageBitmap(bitmap)
        }
        coinView.layoutParams = layoutParams
        return coinView
    }
}
