/*
 * Captures baseline measurements of a HomeCoinBox's child views after layout has run, with the
 * view and the fields chosen by the mode fixed at construction. Global layout callbacks fire
 * repeatedly, so each branch first removes this listener from the same view's observer. It then
 * copies that view's size, margins, padding or position into fields on the box. Modes 0 to 7 each
 * pick one view, and any other value measures the right arrow.
 */
package app.widget.async

import android.util.Log
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.solritra.ui.appWidgets.appCoinWidget.HomeCoinBox
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * One-shot layout listener that records a measurement of the coin box selected by [mode].
 */
class CoinBoxLayoutListener(
    @JvmField val target: HomeCoinBox,
    @JvmField val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The listener must be registered on the view that matches its mode. Removal targets that
     * view's observer, so a mismatch would leave the listener firing on every layout.
     */
    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                with(target) {
                    amountTextViewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    // -1 marks layout params that are not ConstraintLayout params, which keeps
                    // that case apart from a real margin of zero.
                    amountContainerBaseMargin = (amountTextViewContainer.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin?.toFloat() ?: -1.0f
                    amountContainerTopShift = (amountTextViewContainer.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin?.toFloat() ?: -1.0f
                }
            }
            1 -> {
                with(target) {
                    innerBoxLayout.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    // Only logs the inner box width at error level; nothing is stored.
                    val sb = StringBuilder("ZZZZZZZ innerBoxLayoutWidth ")
                    sb.append(innerBoxLayout.getWidth())
                    Log.e("ORIGIN_DEBUG", sb.toString())
                }
            }
            2 -> {
                with(target) {
                    coinBoxBottomContainer.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    // Height and width are read after layout, so they hold the measured pixel
                    // sizes.
                    bottomContainerBaseHeight = coinBoxBottomContainer.getHeight().toFloat()
                    bottomContainerBaseWidth = coinBoxBottomContainer.getWidth().toFloat()
                }
            }
            3 -> {
                with(target) {
                    taxPayableTextView.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    collapseRegimeBaseHeight = taxPayableTextView.getHeight().toFloat()
                }
            }
            4 -> {
                with(target) {
                    savingsTextView.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    savingsBaseHeight = savingsTextView.getHeight().toFloat()
                    // Here the fallback is 0, not -1. The inner box's bottom padding is then
                    // added, so a 12 px margin with 8 px padding gives 20.
                    savingsBottomBase = (savingsTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.toFloat() ?: 0.0f
                    savingsBottomBase += innerBoxLayout.getPaddingBottom()
                    // getX includes any translation applied to the view, not just its left
                    // position.
                    savingsXOffset = savingsTextView.getX()
                    // coinBoxHeight takes the savings text's bottom padding.
                    coinBoxHeight = savingsTextView.getPaddingBottom().toFloat()
                }
            }
            5 -> {
                with(target) {
                    outerBoxLayout.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    // Uses the same -1 fallback as mode 0 when the params are not ConstraintLayout
                    // params.
                    outerBoxBaseMargin = (outerBoxLayout.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin?.toFloat() ?: -1.0f
                }
            }
            6 -> {
                with(target) {
                    innerBoxLayout.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    // Stores both vertical paddings of the inner box as floats.
                    innerPaddingTopBase = innerBoxLayout.getPaddingTop().toFloat()
                    innerPaddingBottomBase = innerBoxLayout.getPaddingBottom().toFloat()
                }
            }
            7 -> {
                with(target) {
                    amountTextView.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    // The amount text's height is stored as a float.
                    amountBaseHeight = amountTextView.getHeight().toFloat()
                }
            }
            else -> {
                with(target) {
                    // Every mode above 7 or below 0 lands here and records the right arrow's X
                    // position.
                    rightArrow.viewTreeObserver.removeOnGlobalLayoutListener(this@CoinBoxLayoutListener)
                    rightArrowX = rightArrow.getX()
                }
            }
        }
    }
}
