/*
 * Runs the reveal animation for one HomeCoinBox once its color, side and income are known. It
 * builds groups of animators: box fill, background and shadow colors; regime text color and tax
 * check; inner box; tax label; savings label; and bottom container. Each group is appended to a
 * growing copy of the list. Views are changed directly as the groups are built: text, visibility,
 * background drawable and arrow alpha. The full list is then started at once through a single
 * AnimatorSet. After that the method resets the tap hint and may enable an arrow shift, based on
 * stored tap counts and the app section.
 */
package app.widget.async

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.solritra.R
import com.solritra.core.AppContext
import com.solritra.ui.appWidgets.appCoinWidget.HomeCoinBox
import app.ui.util.AnimationUtils
import app.ui.util.AnimatorUpdateHandler
import app.ui.util.PriceFormatter
import state.AppState
import state.AppSection
import model.CoinColor
import model.CoinSide
import shared.PrefKey
import services.AppServices
import jalrinia.AppContextHolder

class CoinBoxAnimator(
    private val coin: HomeCoinBox,
    private val coinColor: CoinColor,
    private val coinSide: CoinSide,
    private val income: Long
) : () -> Unit {
    override fun invoke() {
// Phase 1: outer box fill, background and shadow colors for GREEN and RED coins.
        val phase1: MutableList<Animator> = ArrayList<Animator>()

        // Each color comes from a resource lookup that may return null, with a platform color as
        // fallback.
        val initialWhite = AppContextHolder.colorOrNull(R.color.coin_initial_fill) ?: Color.WHITE

        val initialTransparent = AppContextHolder.colorOrNull(R.color.coin_initial_background) ?: Color.DKGRAY
        // A BLANK coin matches neither branch and adds no box color animators.
        if (coinColor === CoinColor.GREEN) {
            run {
                val greenFill = AppContextHolder.colorOrNull(R.color.coin_fill_green) ?: Color.GREEN
                phase1.add(
                    AnimationUtils.animateBackgroundFill(
                        coin.outerBoxLayout,
                        greenFill,
                        initialWhite
                    )
                )
                val moneyGreen = AppContextHolder.colorOrNull(R.color.money_green) ?: Color.GREEN

                phase1.add(
                    AnimationUtils.animateBackgroundColor(
                        coin.outerBoxLayout,
                        moneyGreen,
                        initialTransparent
                    )
                )
                // The shadow reads the same resource as the background color, so both fade toward
                // one shade.
                val greenShadow = AppContextHolder.colorOrNull(R.color.money_green) ?: Color.GREEN

                phase1.add(AnimationUtils.animateShadowColor(coin.outerBoxLayout, greenShadow, 0))
            }
        } else if (coinColor === CoinColor.RED) {
            run {
                val redFill = AppContextHolder.colorOrNull(R.color.coin_fill_red) ?: Color.RED
                phase1.add(
                    AnimationUtils.animateBackgroundFill(
                        coin.outerBoxLayout,
                        redFill,
                        initialWhite
                    )
                )
                val moneyRed = AppContextHolder.colorOrNull(R.color.money_red) ?: Color.RED

                phase1.add(
                    AnimationUtils.animateBackgroundColor(
                        coin.outerBoxLayout,
                        moneyRed,
                        initialTransparent
                    )
                )
                val redShadow = AppContextHolder.colorOrNull(R.color.money_red) ?: Color.RED

                phase1.add(AnimationUtils.animateShadowColor(coin.outerBoxLayout, redShadow, 0))
            }
        }
        // Each phase list is appended to a fresh copy, so only x5 reaches the AnimatorSet.
        val x0 = ArrayList<Animator>(phase1);
        val phase3: MutableList<Animator> = ArrayList<Animator>()

        if (coinColor !== CoinColor.BLANK) {
            if (coinSide !== CoinSide.CENTER) {
                // LEFT shows the old-regime label and RIGHT the new-regime one. Without a live
                // context the text becomes empty.
                coin.regimeTextView.setText(
                    if (coinSide === CoinSide.LEFT) AppContextHolder.contextRef?.get()?.getResources()
                        ?.getString(R.string.old_regime) ?: "" else AppContextHolder.contextRef?.get()
                        ?.getResources()?.getString(R.string.new_regime) ?: ""
                )
                val fromColor =
                    AppContextHolder.contextRef?.get()?.let {
                        ContextCompat.getColor(it, R.color.coin_text_initial)
                    } ?: Color.DKGRAY
                val toColor = if (coinColor === CoinColor.RED) {
                    AppContextHolder.contextRef?.get()?.let {
                        ContextCompat.getColor(it, R.color.coin_text_red)
                    } ?: Color.RED
                } else {
                    AppContextHolder.contextRef?.get()?.let {
                        ContextCompat.getColor(it, R.color.coin_text_green)
                    } ?: Color.GREEN
                }
                // ArgbEvaluator blends the channels separately, giving a smooth 350 ms shift from
                // the initial text color to red or green.
                val textColorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
                textColorAnimator.duration = 350L
                textColorAnimator.addUpdateListener(AnimatorUpdateHandler(coin.regimeTextView, 2))
                phase3.add(textColorAnimator)
                if (income > 0) {
                    phase3.add(AnimationUtils.fadeIn(coin.taxCheckImageView))
                }
            }
        }

        val x1 = ArrayList<Animator>(x0); x1.addAll(phase3)

        val phase4: MutableList<Animator> = ArrayList<Animator>()
        // The update handler receives values from 0 to 10 over 500 ms.
        val innerAnimator = ValueAnimator.ofFloat(0.0f, 10.0f)
        innerAnimator.addUpdateListener(AnimatorUpdateHandler(coin.innerBoxLayout, 3))
        innerAnimator.duration = 500L
        phase4.add(innerAnimator)

        val x2 = ArrayList<Animator>(x1); x2.addAll(phase4)

        val phase5: MutableList<Animator> = ArrayList<Animator>()
        phase5.add(AnimationUtils.animateScaleUp(coin.taxPayableTextView))

        val x3 = ArrayList<Animator>(x2); x3.addAll(phase5)

// Phase 2: savings label, shown only when there is an income.
        val phase2: MutableList<Animator> = ArrayList()
        if (income > 0L) {
            coin.savingsTextView.visibility = View.VISIBLE
            val target = coin.savingsTextView
            val fmt = AppContextHolder.contextRef?.get()?.getResources()?.getString(
                R.string.label_savings
            ) ?: ""
            // The resource string supplies the format pattern and PriceFormatter fills in the
            // income. An empty pattern leaves the label blank.
            target.text = fmt.format(PriceFormatter.formatWithPrefix(income, false))
            phase2.add(AnimationUtils.animateScaleUp(coin.savingsTextView))
        }

        val x4 = ArrayList<Animator>(x3)
        // x4 = x3 + phase2 additions
        x4.addAll(phase2)

// Phase 6: bottom container, shown only when the tax profile amount is positive.
        val phase6: MutableList<Animator> = ArrayList()
        // A missing tax profile counts as 0, which skips the bottom container.
        val amount = AppState.currentTaxProfile()?.getIncomeTotal() ?: 0L
        if (amount > 0L) {
            // Every color other than RED, including BLANK, gets the green drawable.
            val drawableId = if (coinColor === CoinColor.RED) R.drawable.coin_bottom_anim_red else R.drawable.coin_bottom_anim_green
            coin.coinBoxBottomContainer.background =
                AppContextHolder.contextRef?.get()?.getResources()?.getDrawable(drawableId, null)
            phase6.add(AnimationUtils.animateScaleUp(coin.coinBoxBottomContainer))
            // The drawable is set to loop before it starts, so it keeps cycling. A drawable of any
            // other type is simply not started.
            val animation = coin.coinBoxBottomContainer.background as? AnimationDrawable
            if (animation != null) {
                animation.isOneShot = false
                animation.start()
            }
            coin.bottomArrow.alpha = 1.0f
        }

        val x5 = ArrayList<Animator>(x4);
        x5.addAll(phase6)


// Dispatch phase: playTogether + start on finish-ordered list
        val animatorSet = AnimatorSet()
        // playTogether starts all collected animators at the same moment, so the phase order
        // affects only list order, not timing.
        animatorSet.playTogether(x5)
        animatorSet.start()

        // The hint stays disabled unless the checks below turn it back on.
        coin.tapAnimationEnabled = false

        // The arrow returns to its saved x position when one is stored; otherwise it keeps its
        // current x.
        coin.rightArrow.x = coin.rightArrowX ?: coin.rightArrow.x

        val profileAmount = AppState.currentTaxProfile()?.getIncomeTotal() ?: 0L
        if (profileAmount > 0L) {
            var showAnim = false
            val tapKey =
                if (coin.side === CoinSide.RIGHT) PrefKey.SPLIT_RIGHT_TAP else PrefKey.SPLIT_LEFT_TAP

            // The count is stored separately for each side, and a missing preferences object
            // counts as 0. Only counts 0 and 1 pass, so the hint stops once a side reaches 2.
            val tapCount = AppServices.preferences?.getInt(tapKey.key(), 0) ?: 0
            if (tapCount < 2) {
                // the arrow hint is shown only in sections A and B
                val section = (coin.context.applicationContext as? AppContext)?.appRepository
                // The comparison is by identity. If the application context is not an AppContext,
                // the value is null and no hint is shown.
                if (section === AppSection.A || section === AppSection.B) {
                    showAnim = true
                }
            }
            if (showAnim) {
                coin.tapAnimationEnabled = true
                // The shift runs only after the flag is set, so the coin sees tap animation as
                // enabled while the arrow moves.
                coin.animateShift(coin.rightArrow)
            }
        }
    }
}
