/*
 * Builds Android animator sets for a value box and its heading, and creates deferred tasks and
 * shapes bound to them. Each set plays its animators together, and most sets include a 1 ms dummy
 * animator that resets the heading to normal weight. lastTint and lastIntensity carry the end
 * color of one animator into the start of the next, so the order in which animators are created
 * decides where they start. Every set-building method except playFullSet also records its set in
 * animatorSets.
 */
package app.animation

import app.actions.ActionRunner
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import jalrinia.AppContextHolder
import com.solritra.ui.appWidgets.taxSplitBox.BoxHeadingLayout
import compat.ColorCompat
import dispatch.AnimatorUpdateDispatcher
import updaters.TextUpdateListener
import app.ui.util.AnimationUtils
import widgets.ValueLayout

class BoxAnimations(
    val box: ValueLayout,
    val head: BoxHeadingLayout
) {
    /**
     * Resolved once from a color resource when a context is available; falls back to gray when
     * there is no context or the lookup yields null.
     */
    val defaultColor: Int
    /**
     * Gets each set from the play and create-set methods except playFullSet; nothing in this class
     * removes entries.
     */
    val animatorSets = ArrayList<AnimatorSet>()
    /**
     * End color of the most recent tint or shadow animator; it is updated when an animator is
     * created, not when it finishes.
     */
    var lastTint: Int? = null
    /**
     * Passed as the start to animateColor; null until the first intensity animator is built.
     */
    var lastIntensity: Int? = null

    init {
        val context: Context? = AppContextHolder.contextRef?.get() as Context?
        val result = if (context != null) {
            ColorCompat.getColor(context, 2131099826)
        } else {
            null
        }
        defaultColor = result ?: Color.parseColor("#999999")
    }

    /**
     * createTintAnimator sets lastTint to endTint before createLastTintAnimator reads it, so
     * reordering these arguments changes the shadow animator's start color.
     */
    fun playIntensitySet(endAlpha: Int, tint: Int): AnimatorSet {
        val endTint = tint
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            createDummyAnimator(),
            createTintAnimator(endTint),
            createLastTintAnimator(endTint),
            createIntensityAnimator(endAlpha)
        )
        animatorSets.add(animatorSet)
        return animatorSet
    }

    /**
     * Unlike the other builders, this set is returned without being added to animatorSets.
     */
    fun playFullSet(endAlpha: Int, payload: Long, tint: Int): AnimatorSet {
        val endTint = tint
        val animatorSet = AnimatorSet()
        val anims = listOf(
            createIntensityAnimator(endAlpha),
            createTintAnimator(endTint),
            createLastTintAnimator(endTint),
            createTextAnimator(payload, "first_value"),
            createDummyAnimator()
        )
        animatorSet.playTogether(anims)
        return animatorSet
    }

    /**
     * Every part except the dummy is made instant through setInstant, so the box jumps to its end
     * state.
     */
    fun playComplexSet(alpha: Int, textColorTint: Int): AnimatorSet {
        val endAlpha = alpha
        val endTextColorAlpha = textColorTint
        val animatorSet = AnimatorSet()
        val dummy = createDummyAnimator()
        val intensityAnimator = createIntensityAnimator(endAlpha).apply {
            AnimationUtils.setInstant(this)
        }

        // The ARGB range is evaluated, but the kind 2 listener writes only the fixed defaultColor
        // to the box text on each frame.
        val argbAnimator = ValueAnimator.ofObject(ArgbEvaluator(), Color.BLACK, defaultColor).apply {
            addUpdateListener(TintAnimatorUpdateListener(this@BoxAnimations, defaultColor, 2))
            duration = 1
        }.apply {
            AnimationUtils.setInstant(this)
        }

        val tintAnimator = createTintAnimator(endTextColorAlpha).apply {
            AnimationUtils.setInstant(this)
        }
        val lastTintAnimator = createLastTintAnimator(endTextColorAlpha).apply {
            AnimationUtils.setInstant(this)
        }
        val fadeInBox = AnimationUtils.fadeIn(box).apply {
            AnimationUtils.setInstant(this)
        }
        val fadeInHead = AnimationUtils.fadeIn(head).apply {
            AnimationUtils.setInstant(this)
        }

        animatorSet.playTogether(
            dummy,
            intensityAnimator,
            argbAnimator,
            tintAnimator,
            lastTintAnimator,
            fadeInBox,
            fadeInHead
        )
        animatorSets.add(animatorSet)
        return animatorSet
    }

    fun createTintAnimator(endAlpha: Int): ValueAnimator {
        val end = endAlpha
        // With no earlier tint the animation starts from white; otherwise it continues from the
        // last recorded end color.
        val start = lastTint ?: Color.WHITE
        val listener = AnimatorUpdateDispatcher(box, 3)
        return ValueAnimator.ofObject(ArgbEvaluator(), start, end).apply {
            addUpdateListener(listener)
            duration = 500
        }.also { lastTint = end }
    }

    /**
     * Counts from alpha to alpha + state; for example, alpha 10 and state 5 gives 10 to 15 over
     * 500 ms. Each frame is written to the box by listener kind 1. The end listener then sets the
     * exact Long sum, 15, and toInt would wrap values outside the Int range.
     */
    fun createAlphaAnimator(state: Long, alpha: Long): ValueAnimator {
        val end = state
        val start = alpha
        val listener = BoxAnimatorUpdateListener(this, 1)
        return ValueAnimator.ofInt(start.toInt(), (start + end).toInt()).apply {
            duration = 500
            addUpdateListener(listener)
            // With two Long arguments, the numeric constructor stores start as payload and end as
            // offset.
            addListener(BoxAnimatorListener(this@BoxAnimations, start, end))
        }
    }

    fun createLastTintAnimator(endAlpha: Int): ValueAnimator {
        val end = endAlpha
        // The previous lastTint, which may be null, becomes the shadow animation's start color.
        return AnimationUtils.animateShadowColor(box, end, lastTint)
            .apply { lastTint = end }
    }

    fun createPlainTextShape(state: Long, mode: String): BoxFourShape {
        // The final argument selects the shape variant: 0 here, 1 in createTextShape.
        return BoxFourShape(this, state, mode, 0)
    }

    fun createActionRunner(): ActionRunner {
        return ActionRunner(this, 11)
    }

    fun playTextSet(startValue: Long, mode: String): AnimatorSet {
        val start = startValue
        val anims = AnimatorSet()
        anims.playTogether(
            createTextAnimator(start, mode),
            createDummyAnimator()
        )
        animatorSets.add(anims)
        return anims
    }

    fun createFullTask(arg1: Int, arg2: Int): BoxAnimationTask {
        return BoxAnimationTask(arg1, arg2, 1, this)
    }

    /**
     * The listener scales the box content vertically from 1 to 0.5; it leaves opacity unchanged,
     * and boxes that are not BoxLayout see no change.
     */
    fun playFadeOutSet(): AnimatorSet {
        val endAlpha = 0.5f
        val animatorSet = AnimatorSet()
        val listener = BoxAnimatorUpdateListener(this, 2)
        val animator = ValueAnimator.ofFloat(1f, endAlpha).apply {
            duration = 500
            addUpdateListener(listener)
        }
        val dummy = createDummyAnimator()
        animatorSet.playTogether(animator, dummy)
        animatorSets.add(animatorSet)
        return animatorSet
    }

    fun createDummyAnimator(): ValueAnimator {
        // Kind 3 calls resetTextStyle on every frame, so any set that contains this animator
        // leaves the heading at normal weight.
        val listenerDummy = BoxAnimatorUpdateListener(this, 3)
        return ValueAnimator.ofInt(0, 1).apply {
            addUpdateListener(listenerDummy)
            duration = 1
        }
    }

    fun createTextAnimator(payload: Long, token: String): ValueAnimator {
        val value = payload
        val key = token
        val listener = TextUpdateListener(1, this, key)
        // Counts from 0 to payload over 500 ms; at the end, the listener stores payload under the
        // key token in a BoxLayout box.
        return ValueAnimator.ofInt(0, value.toInt()).apply {
            duration = 500
            addUpdateListener(listener)
            addListener(BoxAnimatorListener(this@BoxAnimations, value, key))
        }
    }

    fun createShadowTask(arg1: Int, arg2: Int): BoxAnimationTask {
        return BoxAnimationTask(arg1, arg2, 0, this)
    }

    fun createTintTask(arg1: Int, arg2: Int): BoxAnimationTask {
        return BoxAnimationTask(arg1, arg2, 2, this)
    }

    fun createCornerView(state: Long): BoxCornerView {
        return BoxCornerView(this, state, 0)
    }

    fun resetTextStyle() {
        val binding = head.binding
        val tv = binding.textView as TextView
        val base = tv.typeface
        // Typeface.create keeps the current family and drops bold, because setTypeface with a
        // style alone would not clear it.
        val withoutBold = Typeface.create(base, Typeface.NORMAL)
        tv.setTypeface(withoutBold, Typeface.NORMAL)
    }

    fun createTextShape(state: Long, mode: String): BoxFourShape {
        return BoxFourShape(this, state, mode, 1)
    }

    companion object {
        fun createDefaultSet(owner: BoxAnimations, alpha: Long): AnimatorSet {
            val start = alpha
            // Passes start 0 to createCombinedSet; for example, an alpha of 40 animates the value
            // from 0 to 40 under the key "first_value".
            return owner.createCombinedSet(start, 0, "first_value")
        }

        fun createZeroStartSet(owner: BoxAnimations, alpha: Long): AnimatorSet {
            val start = 0L
            val animatorSet = AnimatorSet()
            // The argument order makes alpha the span and 0 the start, so the value counts from 0
            // to alpha without a text animator.
            val alphaAnimator = owner.createAlphaAnimator(alpha, start)
            val dummy = owner.createDummyAnimator()
            animatorSet.playTogether(alphaAnimator, dummy)
            owner.animatorSets.add(animatorSet)
            return animatorSet
        }
    }

    fun createCombinedSet(alpha: Long, start: Long, text: String): AnimatorSet {
        val animatorSet = AnimatorSet()
        // For example, alpha 40 with start 0 animates 0 to 40 and ends with setValue(40); the text
        // animator ends with putValue(40, text).
        val alphaAnimator = createAlphaAnimator(alpha, start)
        val textAnimator = createTextAnimator(alpha, text)
        val dummy = createDummyAnimator()
        animatorSet.playTogether(alphaAnimator, textAnimator, dummy)
        animatorSets.add(animatorSet)
        return animatorSet
    }

    fun playTintSet(alpha: Int, tint: Int): AnimatorSet {
        val endAlpha = alpha
        val endTint = tint
        val animatorSet = AnimatorSet()
        // Kind 0 makes the heading bold on each update, whereas the dummy animator used elsewhere
        // would reset it.
        val resetColorListener = BoxAnimatorUpdateListener(this, 0)
        val resetColor = ValueAnimator.ofInt(0, 1).apply {
            addUpdateListener(resetColorListener)
            duration = 1
        }
        val intensity = createIntensityAnimator(endAlpha).apply {
            AnimationUtils.setInstant(this)
        }
        val tintAnim = createTintAnimator(endTint).apply {
            AnimationUtils.setInstant(this)
        }
        val lastTintAnim = createLastTintAnimator(endTint).apply {
            AnimationUtils.setInstant(this)
        }
        // These fades are left at their normal timing, whereas playComplexSet makes them instant.
        val fadeInBox = AnimationUtils.fadeIn(box)
        val fadeInHead = AnimationUtils.fadeIn(head)
        animatorSet.playTogether(
            resetColor,
            intensity,
            tintAnim,
            lastTintAnim,
            fadeInBox,
            fadeInHead
        )
        animatorSets.add(animatorSet)
        return animatorSet
    }

    fun createIntensityAnimator(endAlpha: Int): ValueAnimator {
        val end = endAlpha
        return AnimationUtils.animateColor(box, end, lastIntensity)
            .apply { lastIntensity = end }
    }
}
