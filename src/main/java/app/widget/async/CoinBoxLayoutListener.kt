package app.widget.async

import android.util.Log
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.solritra.ui.appWidgets.appCoinWidget.HomeCoinBox
import layout.ConstraintLayoutParams

/**
 * One-shot layout listener that records a measurement of the coin box selected by [mode].
 */
class CoinBoxLayoutListener(
    @JvmField val target: HomeCoinBox,
    @JvmField val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Each mode unregisters itself first, because global layout fires on every layout pass;
     * reading sizes here gives post-layout values, where before layout width and height are 0.
     */
    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                with(target) {
                    amountTextViewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    // -1 is stored when the container's params are not ConstraintLayoutParams.
                    amountContainerBottomMargin = (amountTextViewContainer.layoutParams as? ConstraintLayoutParams)?.bottomMargin?.toFloat() ?: -1.0f
                    amountContainerTopMargin = (amountTextViewContainer.layoutParams as? ConstraintLayoutParams)?.topMargin?.toFloat() ?: -1.0f
                }
            }
            1 -> {
                with(target) {
                    innerBoxLayout.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    // This mode only logs the width; nothing is stored on the box.
                    val sb = StringBuilder("ZZZZZZZ innerBoxLayoutWidth ")
                    sb.append(innerBoxLayout.getWidth())
                    Log.e("ORIGIN_DEBUG", sb.toString())
                }
            }
            2 -> {
                with(target) {
                    coinBoxBottomContainer.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    bottomContainerHeight = coinBoxBottomContainer.getHeight()
                    bottomContainerWidth = coinBoxBottomContainer.getWidth()
                }
            }
            3 -> {
                with(target) {
                    taxPayableTextView.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    taxPayableHeight = taxPayableTextView.getHeight()
                }
            }
            4 -> {
                with(target) {
                    savingsTextView.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    savingsHeight = savingsTextView.getHeight()
                    // The offset is the bottom margin plus the inner box's bottom padding, for
                    // example 12 + 8 = 20. Params without margins count as a 0 margin.
                    savingsBottomOffset = (savingsTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.toFloat() ?: 0.0f
                    savingsBottomOffset += innerBoxLayout.getPaddingBottom()
                    savingsX = savingsTextView.getX()
                    savingsPaddingBottom = savingsTextView.getPaddingBottom()
                }
            }
            5 -> {
                with(target) {
                    outerBoxLayout.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    // -1 is stored when the params are not ConstraintLayoutParams.
                    outerBoxBottomMargin = (outerBoxLayout.layoutParams as? ConstraintLayoutParams)?.bottomMargin?.toFloat() ?: -1.0f
                }
            }
            6 -> {
                with(target) {
                    innerBoxLayout.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    innerBoxPaddingTop = innerBoxLayout.getPaddingTop()
                    innerBoxPaddingBottom = innerBoxLayout.getPaddingBottom()
                }
            }
            7 -> {
                with(target) {
                    amountTextView.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    amountHeight = amountTextView.getHeight()
                }
            }
            else -> {
                with(target) {
                    // Any mode outside 0–7 measures the right arrow.
                    rightArrow.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    rightArrowX = rightArrow.getX()
                }
            }
        }
    }
}
