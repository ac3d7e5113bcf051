/*
 * Runs one deferred visual reset chosen by kind, or otherwise an action on an HTTP/2 connection.
 * Kinds 0, 1 and 2 treat the target as BoxAnimations. Each of them invokes a ripple with
 * firstValue, sets the accent and spot-shadow color to secondValue, and leaves the heading text
 * either normal weight or bold. Kinds 1 and 2 also restore full opacity. Any other kind casts the
 * target to Http2Connection and shuts it with PROTOCOL_ERROR if the call throws IOException.
 */
package app.animation

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import tasks.DeferredAction
import app.ui.util.AnimationUtils

class BoxAnimationTask(
    val firstValue: Int,
    val secondValue: Int,
    val kind: Int,
    val target: Any
) : DeferredAction {

    override fun invoke(): Any? {
        // The target's runtime type must match the branch: a kind of 0 to 2 with an
        // Http2Connection target, or the reverse, fails with ClassCastException.
        when (kind) {
            0 -> {
                val anims = target as BoxAnimations
                anims.resetTextStyle()
                val box = anims.box
                val ripple = AnimationUtils.createRipple(box, firstValue)
                ripple.invoke()
                box.applyAccentColor(secondValue)
                // setOutlineSpotShadowColor exists only from API 28, so older devices keep only
                // the accent color.
                if (Build.VERSION.SDK_INT >= 28) {
                    box.setOutlineSpotShadowColor(secondValue)
                }
            }
            1 -> {
                val anims = target as BoxAnimations
                val head = anims.head
                // Kind 1 is the only branch that makes the heading bold; kinds 0 and 2 reset it to
                // normal weight instead.
                val tv = head.binding.textView as TextView
                tv.setTypeface(tv.typeface, Typeface.BOLD)
                val box = anims.box
                val ripple = AnimationUtils.createRipple(box, firstValue)
                ripple.invoke()
                box.applyAccentColor(secondValue)
                if (Build.VERSION.SDK_INT >= 28) {
                    box.setOutlineSpotShadowColor(secondValue)
                }
                box.alpha = 1f
                head.alpha = 1f
            }
            2 -> {
                val anims = target as BoxAnimations
                anims.resetTextStyle()
                val box = anims.box
                val ripple = AnimationUtils.createRipple(box, firstValue)
                ripple.invoke()
                box.applyAccentColor(secondValue)
                if (Build.VERSION.SDK_INT >= 28) {
                    box.setOutlineSpotShadowColor(secondValue)
                }
                // Only kind 2 resets the box text color, using the gray-or-resource default
                // resolved in BoxAnimations.
                box.setTextColor(anims.defaultColor)
                box.alpha = 1f
                anims.head.alpha = 1f
            }
            else -> {
                // Every kind other than 0, 1 and 2 reaches this branch, not just 3.
                val conn = target as Http2Connection
                try {
                    conn.L.z(firstValue, secondValue, true)
                } catch (e: IOException) {
                    // The same error code is passed for both ErrorCode arguments, and the
                    // IOException is handed on rather than rethrown.
                    conn.a(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
                }
            }
        }
        return Unit
    }
}
