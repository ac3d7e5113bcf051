/*
 * Builds the view animations used across the UI. Each factory wraps a ValueAnimator or
 * ObjectAnimator around an AnimatorUpdateHandler, whose mode number picks the view property to
 * drive. The animator is returned unstarted, so callers can add listeners, shorten it with
 * setInstant, or start it themselves. Two colours are read once from resources for shared use, and
 * mode 0 of the handler paints with one of them.
 */
package app.ui.util

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.adsettings.RippleAnimation
import com.solritra.R
import jalrinia.AppContextHolder

object AnimationUtils {
    /**
     * Evaluated once, when AnimationUtils is first touched; if no context is held at that moment,
     * the colour stays 0 for the rest of the process.
     */
    val primaryColor: Int = AppContextHolder.contextRef?.get()?.let {
        ContextCompat.getColor(it, R.color.red_bg)
    } ?: 0
    val secondaryColor: Int = AppContextHolder.contextRef?.get()?.let {
        ContextCompat.getColor(it, R.color.green_c)
    } ?: 0
    /**
     * Does nothing unless the background is a GradientDrawable; mode 1 of AnimatorUpdateHandler
     * calls this on every frame.
     */
    fun setGradientColor(view: View, color: Int) {
        view.background?.let {
            val gradientDrawable = it as? GradientDrawable
            gradientDrawable?.setColor(color)
        }
    }
    fun createRipple(view: View, backgroundColor: Int): RippleAnimation {
        return RippleAnimation(view, backgroundColor, 1)
    }
    fun fadeIn(view: View): ObjectAnimator {
        // With a single target value the animator starts from the view's current alpha, so a view
        // that is already opaque shows no change.
        val fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 1f)
        fadeIn.duration = 1 * 500L
        return fadeIn
    }
    fun animateBackgroundColor(target: View, colorTo: Int, colorFrom: Int): ValueAnimator {
        return ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).also {
            // Mode 6 animates the stroke colour of a GradientDrawable background, not its fill.
            it.addUpdateListener(AnimatorUpdateHandler(target, 6))
            it.duration = 1 * 500L
        }
    }
    fun animateColor(target: View, colorFrom: Int, colorTo: Int?): ValueAnimator {
        // The arguments run in reverse of their names: the animation starts at colorTo, or -1 when
        // it is null, and ends at colorFrom.
        return ValueAnimator.ofObject(ArgbEvaluator(), colorTo ?: -1, colorFrom).also {
            it.addUpdateListener(AnimatorUpdateHandler(target, 1))
            it.duration = 1 * 500L
        }
    }
    fun animateScaleIn(target: View, reverse: Boolean?): ValueAnimator {
        // Any non-null reverse, true or false, ends the scale at 1; only null lets it overshoot to
        // 1.3.
        return ValueAnimator.ofFloat(0f, reverse?.let {
            1f
        } ?: 1.3f).also {
            it.addUpdateListener(AnimatorUpdateHandler(target, 9))
            it.duration = 1 * 500L
        }
    }
    fun animateScaleDown(target: View): ValueAnimator {
        // Starts at 1.3, the overshoot that animateScaleIn reaches when reverse is null, and
        // settles at normal size.
        return ValueAnimator.ofFloat(1.3f, 1f).apply {
            addUpdateListener(AnimatorUpdateHandler(target, 8))
            duration = 1 * 500L
        }
    }
    fun animateBackgroundFill(target: View, colorTo: Int, colorFrom: Int): ValueAnimator {
        return ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
            .also {
                it.addUpdateListener(AnimatorUpdateHandler(target, 5))
                it.duration = 1 * 500L
            }
    }
    fun animateScaleUp(target: View): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).also {
            it.addUpdateListener(AnimatorUpdateHandler(target, 7))
            // At 350 ms this runs shorter than the other animations, which take 500 ms.
            it.duration = 1 * 350L
        }
    }
    fun animateShadowColor(target: View, colorFrom: Int, colorTo: Int?) : ValueAnimator {
        // Uses the same reversed start and end order as animateColor; mode 4 only has an effect on
        // Android 9 (API 28) and later.
        return ValueAnimator.ofObject(ArgbEvaluator(), colorTo ?: -1, colorFrom).also {
            it.addUpdateListener(AnimatorUpdateHandler(target, 4))
            it.duration = 1 * 500L
        }
    }
    fun setInstant(animation: ValueAnimator) {
        // Shortens an already built animator to 1 ms, so it reaches its end value almost at once.
        animation.duration = 1
    }
}
