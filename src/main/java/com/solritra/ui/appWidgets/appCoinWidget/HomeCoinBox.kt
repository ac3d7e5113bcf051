/*
 * A ConstraintLayout that inflates the coin box layout into itself and drives it in two ways.
 * updateCoinBox records the side and color and then either resets everything to an empty
 * placeholder for CoinColor.BLANK or starts the coin sequence. That sequence posts a
 * BackgroundTask for the first of four CoinStack views, paired with a ValueAnimator that counts
 * the amount up. showNextStack and isLastStack read stackCounts by the same index as coinStackIds.
 * applyOffset takes a progress value where 1 gives each size its base value and 0 its collapsed
 * value, and interpolates sizes, margins, alphas, padding and corner radii; blocks that need
 * measured base fields stay inactive while those fields keep their -1 or 0 defaults.
 */
package com.solritra.ui.appWidgets.appCoinWidget

import logging.AppLog
import utils.DateUtils
import com.solritra.R
import app.actions.ActionRunner
import app.ui.util.TextAnimationEndListener
import app.widget.async.BackgroundTask
import app.widget.async.CoinAnimationListener
import app.widget.async.CoinBoxAnimator
import app.widget.async.CoinBoxEndAction
import app.widget.async.CoinBoxLayoutListener
import app.widget.async.CoinBoxListener
import dispatch.AnimatorUpdateDispatcher
import jalrinia.AppContextHolder
import state.AppState
import state.LabelKey
import model.CoinColor
import model.CoinSide
import data.CoinBoxData

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView

/**
 * Implements CoinBoxListener only through isLastStack below; all four CoinStack children get this
 * view as their listener during init.
 */
class HomeCoinBox(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    CoinBoxListener {

    companion object {
        /**
         * Index of the first stack, used for stackCounts and coinStackIds alike, and also passed
         * as both zero counts when the stack list is empty.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Inflating with this view as the root attaches the children to it and returns it, so every
     * findViewById below searches this view's own tree.
     */
    private val layout: View = LayoutInflater.from(context)
        .inflate(R.layout.payable_coin_view, this)

    /**
     * Order matters: position i here pairs with stackCounts[i], from the 1000 stack down to the 1
     * stack. There are four ids, so the init loop and showNextStack are bounded by 4.
     */
    private val coinStackIds = arrayOf(
        R.id.coinStack1000,
        R.id.coinStack100,
        R.id.coinStack10,
        R.id.coinStack1
    )

    /**
     * Replaced as a whole by updateCoinBox. While it is still empty, isLastStack returns true for
     * every index.
     */
    private var stackCounts = ArrayList<CoinBoxData<Int, Int>>()
    var isCentered = false
    /**
     * savingsBottomBase, savingsXOffset and coinBoxHeight are read only by the savings block of
     * applyOffset. savingsBottomBase is the bottom margin the savings text reaches at offset 1,
     * and savingsXOffset is its x there.
     */
    var savingsBottomBase = 0f
    var savingsXOffset = 0f
    var coinBoxHeight = 0f
    /**
     * This field and the -1 fields after it mean "not measured yet". applyOffset skips the block
     * that needs each one while it is negative; savingsBaseHeight and amountBaseHeight are checked
     * with > 0, so 0 also skips their blocks. innerPaddingBottomBase is used under the
     * innerPaddingTopBase check.
     */
    var bottomContainerBaseHeight: Float = -1f
    var bottomContainerBaseWidth: Float = -1f
    var savingsBaseHeight: Float = -1f
    var outerBoxBaseMargin: Float = -1f
    var collapseRegimeBaseHeight: Float = -1f
    var innerPaddingTopBase = -1f
    var innerPaddingBottomBase = -1f
    var amountBaseHeight = -1f
    var amountContainerBaseMargin = -1f
    var amountContainerTopShift = -1f
    private var lastOffset: Float? = null
    /** The right arrow's x once laid out; the hint animation starts from it. */
    var rightArrowX: Float? = null

    /**
     * When false, animateShift returns at once without moving anything.
     */
    var tapAnimationEnabled = false

    private var coinAnimationListener: CoinAnimationListener? = null
    /**
     * side and color are written by updateCoinBox and read by applyOffset to choose the collapsed
     * label and its text color. Until the first update they stay CENTER and BLANK.
     */
    var side: CoinSide = CoinSide.CENTER
    private var color: CoinColor = CoinColor.BLANK

    val amountTextView: TextView = layout.findViewById<TextView>(R.id.amountTextView)!!
    val outerBoxLayout: ConstraintLayout = layout.findViewById<ConstraintLayout>(R.id.outerBoxLayout)!!
    private val regimeLayout: ConstraintLayout = layout.findViewById<ConstraintLayout>(R.id.regimeLayout)!!
    val regimeTextView: AppTextView = layout.findViewById<AppTextView>(R.id.regimeTextView)!!
    val taxCheckImageView: AppImageView = layout.findViewById<AppImageView>(R.id.taxCheckImageView)!!
    val innerBoxLayout: ConstraintLayout = layout.findViewById<ConstraintLayout>(R.id.innerBoxLayout)!!
    private val coinInnerContainerLayout: LinearLayout = layout.findViewById<LinearLayout>(R.id.coinInnerContainerLayout)!!
    val taxPayableTextView: TextView = layout.findViewById<TextView>(R.id.taxPayableTextView)!!
    private val collapseRegimeInfoTextView: TextView = layout.findViewById<TextView>(R.id.collapseRegimeInfoTextView)!!
    val rupeeSymbolTextView: TextView = layout.findViewById<TextView>(R.id.rupeeSymbolTextView)!!
    private val bottomParentLayout: ConstraintLayout = layout.findViewById<ConstraintLayout>(R.id.bottomParentLayout)!!
    val savingsTextView: AppTextView = layout.findViewById<AppTextView>(R.id.savingsTextView)!!
    val coinBoxBottomContainer: LinearLayout = layout.findViewById<LinearLayout>(R.id.coinBoxBottomContainer)!!
    private val additionalTextView: AppTextView = layout.findViewById<AppTextView>(R.id.additionalTextView)!!
    val bottomArrow: AppImageView = layout.findViewById<AppImageView>(R.id.bottomArrow)!!
    val rightArrow: AppImageView = layout.findViewById<AppImageView>(R.id.rightArrow)!!
    val amountTextViewContainer: ConstraintLayout = layout.findViewById<ConstraintLayout>(R.id.amountTextViewContainer)!!
    /**
     * Assigned in init, so it is always initialized by the time construction finishes.
     */
    lateinit var coinOuterContainerLayout: LinearLayout

    init {
        coinOuterContainerLayout = layout.findViewById<LinearLayout>(R.id.coinOuterContainerLayout)!!

        // Makes this view the listener of all four stacks. The bound of 4 matches the size of
        // coinStackIds.
        for (i in 0 until 4) {
            val coinStack = layout.findViewById<CoinStack>(coinStackIds[i])!!
            coinStack.listener = this
        }

        // Each global layout listener gets this view and a number from 0 to 8. innerBoxLayout is
        // registered twice, with 1 and 6. These callbacks run after layout passes, so anything
        // they read reflects measured sizes.
        innerBoxLayout.viewTreeObserver.addOnGlobalLayoutListener(
            CoinBoxLayoutListener(this, 1)
        )
        coinBoxBottomContainer.viewTreeObserver.addOnGlobalLayoutListener(
            CoinBoxLayoutListener(this, 2)
        )
        taxPayableTextView.viewTreeObserver.addOnGlobalLayoutListener(
            CoinBoxLayoutListener(this, 3)
        )
        savingsTextView.viewTreeObserver.addOnGlobalLayoutListener(
            CoinBoxLayoutListener(this, 4)
        )
        outerBoxLayout.viewTreeObserver.addOnGlobalLayoutListener(
            CoinBoxLayoutListener(this, 5)
        )
        innerBoxLayout.viewTreeObserver.addOnGlobalLayoutListener(
            CoinBoxLayoutListener(this, 6)
        )
        amountTextView.viewTreeObserver.addOnGlobalLayoutListener(
            CoinBoxLayoutListener(this, 7)
        )
        rightArrow.viewTreeObserver.addOnGlobalLayoutListener(
            CoinBoxLayoutListener(this, 8)
        )
        amountTextViewContainer.viewTreeObserver.addOnGlobalLayoutListener(
            CoinBoxLayoutListener(this, 0)
        )
    }

    /* Logic for animation of home screen, Animation set to on height */
    fun applyOffset(offset: Float) {
        // Stays 0 up to offset 0.5 and then rises linearly: offset 0.75 gives 0.5 and offset 1
        // gives 1.
        val clampedAlpha = (offset * 2f - 1f).coerceAtLeast(0.0f)

        // The margin runs from 65% of the base at offset 0 up to the full base at 1. For example,
        // a base of 40 gives 26 at offset 0 and 33 at offset 0.5.
        if (outerBoxBaseMargin >= 0) {
            run {
                val endMargin = outerBoxBaseMargin * 0.65f;
                (outerBoxLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin =
                        (endMargin + (outerBoxBaseMargin - endMargin) * offset)
                            .toInt()
                }
            }
        }

        // This maps 0.4..1 onto 0..1, for example offset 0.7 gives 0.5. Below 0.4 it is negative,
        // so it is clamped into clampedExpandProgress here and only used raw after the
        // "offset > 0.4" check further down.
        val expandProgress = (offset - 0.4f) / 0.6f
        val clampedExpandProgress = expandProgress.coerceAtLeast(0.0f)

        run {
            // The coin row has height 0 at any offset up to 0.4 and reaches the full dimension at
            // 1. Its alpha is still 0 below 0.5, so it grows before it shows.
            val startingHeightCoinView = AppContextHolder.getDimenPx(R.dimen.coin_layout_height)
            coinInnerContainerLayout.apply {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    height = (startingHeightCoinView * clampedExpandProgress).toInt()
                }
                alpha = clampedAlpha
            }
        }

        run {
            val startingHeightRegimeLayout =
                AppContextHolder.getDimenPx(R.dimen.coin_regime_layout_height)

            regimeLayout.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // The regime layout height is linear in the offset: a dimension of 40 gives 20
                    // at offset 0.5.
                    height = (startingHeightRegimeLayout * offset).toInt()
                }
                alpha = clampedAlpha
            }
        }

        AppLog.info("COIN_TAG", "#########")
        AppLog.info(
            "COIN_TAG", "newHeight ${offset}"
        )

        AppLog.info("TAX_DEBUG", "Coin Box: Offset: $offset")
        // Both text views in this block share the same height range. endHeight is 80% of the base
        // and diff is the remaining 20%, so their heights move between 0.8 and 1.0 of the base.
        if (collapseRegimeBaseHeight >= 0) {
            val endHeight = collapseRegimeBaseHeight * 0.8f
            val diff = collapseRegimeBaseHeight - endHeight

            collapseRegimeInfoTextView.apply {
                // Each label comes from the config by key and falls back to a string resource when
                // there is no config or no label. LEFT and RIGHT use the minimized labels, and
                // every other side uses the payable label.
                val infoText = when (side) {
                    CoinSide.LEFT -> AppState.config?.getLogoLabel(LabelKey.TAX_BOX_OLD_MINIMIZED)
                        ?: AppContextHolder.getString(R.string.phase1_payable_old_min)

                    CoinSide.RIGHT -> AppState.config?.getLogoLabel(LabelKey.TAX_BOX_NEW_MINIMIZED)
                        ?: AppContextHolder.getString(R.string.phase1_payable_new_min)

                    else -> AppState.config?.getLogoLabel(LabelKey.TAX_PAYABLE)
                        ?: AppContextHolder.getString(R.string.total_tax_payable)
                }
                text = infoText

                // Only CoinColor.RED gives red text; every other color, BLANK included, gives
                // green. Each color falls back to a platform constant when the resource lookup
                // yields null.
                val textColor = if (color == CoinColor.RED) {
                    AppContextHolder.colorOrNull(R.color.red) ?: Color.RED
                } else {
                    AppContextHolder.colorOrNull(R.color.green) ?: Color.GREEN
                }
                setTextColor(textColor)
                val layoutParamsCollapseRegimeTextView = layoutParams;
                // Coin Box Collapse animation according to offset
                if (offset < 0.8f) {
                    val childAlpha = (1f - (offset / 0.8f))
                    alpha = childAlpha;
                    val collapseRegimeHeight = endHeight + diff * childAlpha;
                    layoutParamsCollapseRegimeTextView.height = collapseRegimeHeight.toInt()
                    // The right arrow follows the collapsed label's alpha. It turns INVISIBLE, not
                    // GONE, from 0.8 up, so it keeps its space in the layout.
                    rightArrow.visibility = View.VISIBLE;
                    rightArrow.alpha = childAlpha;
                } else {
                    alpha = 0f;
                    layoutParamsCollapseRegimeTextView.height = endHeight.toInt()
                    rightArrow.visibility = View.INVISIBLE;
                    rightArrow.alpha = 0f;
                }
                // Assigning the edited params back through setLayoutParams requests a new layout,
                // so the changed height is applied.
                layoutParams = layoutParamsCollapseRegimeTextView
            }

            // Coin Box center payable text
            taxPayableTextView.apply {
                text = AppState.config?.getLogoLabel(LabelKey.TAX_PAYABLE)
                    ?: AppContextHolder.getString(R.string.total_tax_payable)
                AppContextHolder.colorOrNull(R.color.coin_payable_color)?.let { setTextColor(it) }
                    ?: setTextColor(Color.BLACK)
                val layoutParamsTaxPayableTextView = layoutParams;
                // The centered payable label fades in as the collapsed one fades out. It is hidden
                // below 0.3, and at offset 0.65 childAlpha is 0.5 and the height is 0.9 of the
                // base.
                if (offset < 0.3f) {
                    layoutParamsTaxPayableTextView.height = endHeight.toInt()
                    alpha = 0f;

                } else {
                    val childAlpha = (offset - 0.3f) / (1.0f - 0.3f);
                    alpha = childAlpha;
                    val newHeight = endHeight + diff * childAlpha
                    layoutParamsTaxPayableTextView.height = newHeight.toInt()
                }
                layoutParams = layoutParamsTaxPayableTextView;
            }
        }


        // The bottom container stays at 65% of its base width and 60% of its base height, fully
        // transparent, until offset 0.8. It then grows to full size by 1. At offset 0.9,
        // childAlpha is 0.5, giving 0.825 of the width and 0.8 of the height.
        if (bottomContainerBaseHeight >= 0) {
            val startWidth = bottomContainerBaseWidth * 0.65f
            val endWidth   = bottomContainerBaseWidth

            val startHeight = bottomContainerBaseHeight * 0.6f
            val endHeight   = bottomContainerBaseHeight

            val deltaW = endWidth  - startWidth
            val deltaH = endHeight - startHeight

            if (offset >= 0.80f) {
                val childAlpha = (offset - 0.80f) / (1.0f - 0.80f)
                // linear width / height interpolation
                val newWidth  = startWidth  + childAlpha * deltaW
                val newHeight = startHeight + childAlpha * deltaH

                coinBoxBottomContainer.layoutParams.width  = newWidth.toInt()
                coinBoxBottomContainer.layoutParams.height = newHeight.toInt()
                coinBoxBottomContainer.alpha = childAlpha
            }

            else {
                coinBoxBottomContainer.alpha = 0f;
                coinBoxBottomContainer.layoutParams.width = startWidth.toInt();
                coinBoxBottomContainer.layoutParams.height = startHeight.toInt();
            }
        }


        if (savingsBaseHeight > 0) {
            val payableImageSize =
                context.resources.getDimension(R.dimen.tax_payable_text_img_size)

            // This is the part of the box height not taken by the payable image; the savings
            // margin and padding are derived from it.
            val diff = (coinBoxHeight - payableImageSize);

            // This equals (diff - savingsBaseHeight) / 2 and is a Double because of the 0.5
            // factor. For example, diff 100 and base 60 give 20.
            val miniHeight = (savingsBaseHeight - diff) * 0.5 * -1
            // Chosen so that the expanding branch lands exactly on savingsBottomBase at offset 1,
            // since childAlpha * (savingsBottomBase - miniHeight) + miniHeight equals
            // savingsBottomBase when childAlpha is 1.
            val newHeight = savingsBottomBase - miniHeight

            // This is the x that centers the savings text in its parent. It is clamped at 0 so a
            // text wider than the parent starts at the left edge.
            val midPoint = kotlin.math.max(
                0f,
                (bottomParentLayout.width.toFloat() - savingsTextView.width.toFloat()) / 2.0f
            );

            // Subtracting the offset here makes the x formula below give midPoint when childAlpha
            // is 0 and savingsXOffset when it is 1.
            val expandedPoint = midPoint - savingsXOffset;

            // The first and last branches set the same values, so the savings text holds its
            // collapsed, centered placement for every offset below 0.8. Only offsets of 0.8 and up
            // move it.
            when {
                offset <= 0.70f -> {
                    run {
                        val savingTextViewLayoutParam = savingsTextView.layoutParams;
                        if (savingTextViewLayoutParam is ConstraintLayout.LayoutParams) {
                            AppLog.info(
                                "ORIGIN_DEBUG",
                                "AAAA ${offset} savingsTextView.x ${miniHeight}"
                            )

                            savingTextViewLayoutParam.bottomMargin = miniHeight.toInt()
                        }

                        savingsTextView.setPadding(
                            savingsTextView.paddingStart,
                            savingsTextView.paddingTop,
                            savingsTextView.paddingEnd,
                            payableImageSize.toInt()
                        )
                        savingsTextView.x = midPoint
                        savingsTextView.setGravity(android.view.Gravity.CENTER);
                        AppLog.info(
                            "ORIGIN_DEBUG",
                            "AAAA ${offset} savingsTextView.x ${miniHeight}"
                        )
                    }

                }

                offset >= 0.8f -> {
                    run {
                        val childAlpha = (offset - 0.8f) / (1.0f - 0.8f);
                        val savingTextViewLayoutParam = savingsTextView.layoutParams;
                        if (savingTextViewLayoutParam is ConstraintLayout.LayoutParams) {
                            AppLog.info(
                                "ORIGIN_DEBUG",
                                "BBBB ${offset} savingsTextView.x ${miniHeight}"
                            )
                            savingTextViewLayoutParam.bottomMargin =
                                (childAlpha * newHeight + miniHeight).toInt()
                        }

                        // The bottom padding grows from the payable image size by up to diff as
                        // the box expands.
                        savingsTextView.setPadding(
                            savingsTextView.paddingStart,
                            savingsTextView.paddingTop,
                            savingsTextView.paddingEnd,
                            (diff * childAlpha + payableImageSize).toInt()
                        )
                        // For example, with midPoint 100 and savingsXOffset 20, expandedPoint is
                        // 80, and childAlpha 0.5 gives 0.5 * 80 + 20 = 60, halfway between 100 and
                        // 20.
                        savingsTextView.x = (1 - childAlpha) * expandedPoint + savingsXOffset

                        // When expanded, the text is aligned to the start instead of centered to
                        // match its sideways move.
                        savingsTextView.setGravity(android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL);
                    }

                }

                else -> {
                    run {
                        val savingTextViewLayoutParam = savingsTextView.layoutParams;
                        if (savingTextViewLayoutParam is ConstraintLayout.LayoutParams) {
                            AppLog.info(
                                "ORIGIN_DEBUG",
                                "CCCC ${offset} savingsTextView.x ${miniHeight}"
                            )

                            savingTextViewLayoutParam.bottomMargin = miniHeight.toInt()
                        }

                        savingsTextView.setPadding(
                            savingsTextView.paddingStart,
                            savingsTextView.paddingTop,
                            savingsTextView.paddingEnd,
                            payableImageSize.toInt()
                        )
                        savingsTextView.x = midPoint
                        savingsTextView.setGravity(android.view.Gravity.CENTER);
                    }

                }

            }
        }

        if (amountBaseHeight > 0) {
            run {
                // The amount text has 60% of its base height at offsets below 0.8 and grows by the
                // remaining 40% (endHeightAmtText is that 40%, not a final height) to reach the
                // full base at offset 1.
                val startHeightAmtText = amountBaseHeight.toDouble();
                val midHeightAmtText = startHeightAmtText * 0.6;
                val endHeightAmtText =
                    startHeightAmtText - (midHeightAmtText);

                val amtTextLayout = amountTextView.layoutParams;

                when {
                    offset <= 0.7f -> {
                        amtTextLayout.height = midHeightAmtText.toInt();
                    }

                    offset >= 0.8f -> {
                        // For example, base 100 at offset 0.9 gives 60 + 0.5 * 40 = 80.
                        amtTextLayout.height =
                            (midHeightAmtText + (((offset - 0.8f) / (1.0f - 0.8f)) * endHeightAmtText)).toInt()
                    }

                    else -> {
                        amtTextLayout.height = midHeightAmtText.toInt();
                    }
                }

                amountTextView.layoutParams = amtTextLayout;
            }
        }

        if (amountContainerBaseMargin >= 0) {
            val basePadding = context.resources.getDimension(R.dimen.default_padding_20)
            // Because of the double negation, topMargin works out to offset *
            // amountContainerTopShift: 0 at offset 0 and the full shift at offset 1.
            val topTranslatePoint = 0f - amountContainerTopShift;
            val marginRange = amountContainerBaseMargin - basePadding
            val amountTextViewLayoutParam = amountTextViewContainer.layoutParams;

            run {
                if (amountTextViewLayoutParam is ConstraintLayout.LayoutParams) {
                    // The bottom margin runs from default_padding_20 at offset 0 to
                    // amountContainerBaseMargin at offset 1.
                    amountTextViewLayoutParam.bottomMargin =
                        (basePadding + offset * marginRange).toInt();
                    amountTextViewLayoutParam.topMargin = (0f - (offset * topTranslatePoint)).toInt();
                }
            }
        }

        val endCornerRadius = context.resources.getDimension(R.dimen.margin_8)
        val startCornerRadius = context.resources.getDimension(R.dimen.coin_regime_layout_height)
        // Only the first four values animate. GradientDrawable reads them as x,y pairs for the
        // top-left and top-right corners, so the top corners shrink from the large radius at
        // offset 0 to margin_8 at 1, while the bottom corners keep the large radius.
        val newCornerRadius =
            ((1.0f - offset) * (startCornerRadius - endCornerRadius) + endCornerRadius)
        (innerBoxLayout.background as? GradientDrawable)?.setCornerRadii(
            floatArrayOf(
                newCornerRadius,
                newCornerRadius,
                newCornerRadius,
                newCornerRadius,
                startCornerRadius,
                startCornerRadius,
                startCornerRadius,
                startCornerRadius
            )
        )

        if (innerPaddingTopBase >= 0) {
            val endTopPadding = context.resources.getDimension(R.dimen.default_padding_3)
            val endBottomPadding = context.resources.getDimension(R.dimen.default_padding_3)

            // These are the signed distances from each base padding to the fixed end padding,
            // scaled by how far the box still is from fully expanded.
            val finalTop = endTopPadding - innerPaddingTopBase;
            val finalBottom = endBottomPadding - innerPaddingBottomBase;

            var newTopPadding = endTopPadding;
            var newBottomPadding = endBottomPadding;

            // At 0.4 and below, the padding is fixed at default_padding_3. Above 0.4 it moves back
            // toward the base values, reaching them at offset 1; offset 0.7 lands halfway. The two
            // ranges meet at 0.4, so nothing jumps there.
            if (offset > 0.4f) {
                newTopPadding = innerPaddingTopBase + finalTop * (1f - expandProgress);
                newBottomPadding = innerPaddingBottomBase + finalBottom * (1f - expandProgress);
            }
            AppLog.info(
                "PADDING_DEBUG",
                "innerBoxLayout top ${DateUtils.toDp(context,newTopPadding.toInt())} bottom ${DateUtils.toDp(context,newBottomPadding.toInt())}"
            )
            innerBoxLayout.setPadding(
                innerBoxLayout.paddingLeft,
                newTopPadding.toInt(),
                innerBoxLayout.paddingRight,
                newBottomPadding.toInt()
            )
        }

        AppLog.info("HEIGHT_DEBUG", "outerBox layout height ${DateUtils.toDp(context, outerBoxLayout.height)}")
    }

    // Coin boxes value show according to stack of data
    fun updateCoinBox(
        coinColor: CoinColor,
        coinSide: CoinSide,
        savingData: CoinBoxData<Long, ArrayList<CoinBoxData<Int, Int>>>? = null,
        savingsValue: Long = -1
    ) {
        // These three fields are stored before any branch, so applyOffset sees the new side and
        // color even when the BLANK branch returns early.
        isCentered = coinSide == CoinSide.CENTER
        side = coinSide
        color = coinColor

        // BLANK resets the box to an empty placeholder. It clears the texts, scales the labels and
        // bottom container to 0, hides the arrows and every stack, and returns before any animator
        // is built or stackCounts changes.
        if (coinColor == CoinColor.BLANK) {
            outerBoxLayout.background =
                AppContextHolder.contextRef?.get()?.resources?.getDrawable(
                    R.drawable.drawable_outer_box_corner,
                    null
                )
                    ?.mutate()
            innerBoxLayout.elevation = 0f;

            regimeTextView.apply {
                text = ""

            }
            regimeLayout.visibility = VISIBLE;

            // Same radius layout that applyOffset produces at offset 1: small top corners and
            // large bottom corners.
            val endCornerRadius = context.resources.getDimension(R.dimen.margin_8)
            val startCornerRadius = context.resources.getDimension(R.dimen.coin_regime_layout_height)
            (innerBoxLayout.background as? GradientDrawable)?.setCornerRadii(
                floatArrayOf(
                    endCornerRadius,
                    endCornerRadius,
                    endCornerRadius,
                    endCornerRadius,
                    startCornerRadius,
                    startCornerRadius,
                    startCornerRadius,
                    startCornerRadius
                )
            )
            regimeTextView.setTextColor(
                AppContextHolder.contextRef?.get()?.let { ctx ->
                    ContextCompat.getColor(ctx, R.color.fair_black_50)
                } ?: Color.DKGRAY
            )
            taxCheckImageView.alpha = 0f
            taxPayableTextView.apply {
                scaleX = 0f;
                scaleY = 0f;
            }
            collapseRegimeInfoTextView.alpha = 0f;
            savingsTextView.apply {
                scaleX = 0f;
                scaleY = 0f;
                text = ""
                visibility = INVISIBLE
            }
            coinBoxBottomContainer.apply {
                scaleX = 0f;
                scaleY = 0f;
                background = null;
            }

            amountTextView.text = ""
            rupeeSymbolTextView.text = ""
            bottomArrow.alpha = 0f
            rightArrow.apply {
                visibility = INVISIBLE;
            }
            for (id in coinStackIds) {
                (layout.findViewById<CoinStack>(id))!!.visibility = View.INVISIBLE
            }
            return
        }

        // A centered box has no regime row, so that row is GONE (it takes no space) and all four
        // corners share one radius.
        if (isCentered) {
            regimeLayout.visibility = View.GONE;
            val cornerRadius = context.resources.getDimension(R.dimen.coin_regime_layout_height)
            (innerBoxLayout.background as? GradientDrawable)?.setCornerRadii(
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
            )
        } else {
            regimeLayout.visibility = View.VISIBLE
        }

        // The end action below gets this animator only when savingData is present; with null
        // savingData nothing is animated.
        val coinBoxAnimator = CoinBoxAnimator(this, coinColor, coinSide, savingsValue);

        savingData?.let {
            val mainAmount = it.first
            stackCounts = it.second

            // A stack counts as non-empty when the sum of its two counts is above 0.
            val nonZeroStackCount = stackCounts.count { stack -> stack.first + stack.second > 0 }
            val endAction = ActionRunner(coinBoxAnimator, 1)
            val hasFewStacks = nonZeroStackCount <= 2
            // Up to two non-empty stacks take 500 ms; more take 350 ms each, so three take 1050 ms
            // and four take 1400 ms.
            val durationCoinStack = if (hasFewStacks) 500L else nonZeroStackCount * 350L;

            // ValueAnimator.ofInt takes Int, so amounts above Int.MAX_VALUE are capped for the
            // count-up. The end listener below still receives the full Long amount.
            val valueAnimator = ValueAnimator.ofInt(
                0, if (mainAmount > Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else {
                    mainAmount.toInt()
                }
            ).apply {
                duration = durationCoinStack
                addUpdateListener(AnimatorUpdateDispatcher(amountTextView, 2))
                addListener(TextAnimationEndListener(amountTextView, mainAmount, endAction))
            }

            // Only the first stack is scheduled here, 300 ms later on the main thread, together
            // with the amount animator. Later stacks are reached through showNextStack.
            if (stackCounts.size > 0) {
                AppLog.info("COIN_TAG", "Inside the loop if $DEFAULT_INDEX")
                val stack = stackCounts[DEFAULT_INDEX]
                val coinStack = layout.findViewById<CoinStack>(coinStackIds[DEFAULT_INDEX])!!
                Handler(Looper.getMainLooper()).postDelayed(
                    BackgroundTask(
                        coinStack,
                        this,
                        stack,
                        valueAnimator,
                        DEFAULT_INDEX
                    ), 300
                )
            } else {
                AppLog.info("COIN_TAG", "Inside the loop else $DEFAULT_INDEX")
                val coinStack = layout.findViewById<CoinStack>(coinStackIds[DEFAULT_INDEX])!!
                // With no stack data, the first stack is given zero counts directly and nothing is
                // posted.
                coinStack.updateStack(DEFAULT_INDEX, DEFAULT_INDEX, isCentered);
            }
        }
    }

    fun setCoinAnimationListener(listener: CoinAnimationListener) {
        this.coinAnimationListener = listener
    }

    /**
     * True when there is no next entry or the next entry has both counts at 0. The check stops at
     * the first empty stack: with [(2,0),(0,0),(1,0)], index 0 is the last, even though index 2
     * has coins.
     */
    override fun isLastStack(index: Int): Boolean {
        return when {
            index + 1 >= stackCounts.size -> true
            stackCounts[index + 1].first == 0 && stackCounts[index + 1].second == 0 -> true
            else -> false
        }
    }

    /** Drops the stack after [stack], unless [stack] was the last one with coins. */
    fun showNextStack(stack: CoinStack) {
        // Returns without change when the view is not one of the four stacks or is the last stack
        // with coins. It also returns when stackCounts has more entries than there are stack
        // views.
        val index = coinStackIds.indexOf(stack.id)
        if (index < 0 || isLastStack(index) || index + 1 >= coinStackIds.size) return
        val next = layout.findViewById<CoinStack>(coinStackIds[index + 1])!!
        val counts = stackCounts[index + 1]
        next.visibility = View.VISIBLE
        next.setLastStack(isLastStack(index + 1))
        next.updateStack(counts.first, counts.second, isCentered)
    }

    // Nudges the view sideways when tap animation is enabled
    fun animateShift(view: View) {
        if (!tapAnimationEnabled) return

        // Integer division, so a width of 103 shifts by 20 pixels.
        val shiftAmount = view.width / 5

        // A ViewPropertyAnimator starts on its own once configured. The translation is relative to
        // the current position, so repeated calls add up.
        view.animate()
            .translationXBy(shiftAmount.toFloat())
            .setDuration(400)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction(CoinBoxEndAction(this@HomeCoinBox, view, 0))
    }
}
