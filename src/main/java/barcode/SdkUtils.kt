/*
 * Bundles unrelated helpers: a barcode encoder that picks a concrete encoder from the classified
 * format and delegates to it, a routine that syncs a card drawable with its CardView flags and
 * recomputes padding, a token-store overwrite done under a lock, and static helpers that build an
 * auth log Bundle and wrap a string as a text source. The instance methods share no state with
 * each other. `encode` is the entry point for the Encoder role, and the companion functions need
 * no instance.
 */
package barcode

import adapter.AdapterListener
import android.os.Bundle
import androidx.cardview.widget.CardView
import auth.TokenStore
import aztec.AztecEncoder
import cards.SearchBinding
import jalrinia.UserProfile
import formats.ParameterClassifier
import io.DataSink
import java.util.EnumMap
import kotlin.math.ceil
import linear.CodabarEncoder
import linear.LinearEncoder
import linear.OneDEncoder
import matrix.BarcodeMatrix
import monitor.LogLevel
import monitor.Monitor
import shapes.CardMath
import shapes.RoundedCardDrawable
import shared.SharedExecutors
import text.TextBuffer
import text.TextSource
import textsupport.TextSources
import twodimensional.QrEncoder
import twodimensional.TwoDEncoder

public class SdkUtils : Encoder, DataSink {

    /**
     * Overwrites the entry for the given token with a marker string instead of removing the key,
     * so later lookups still find the key but get the marker. The write happens while this
     * object's monitor is held.
     */
    fun clearAccessToken(accessToken: String) {
        synchronized(this) {
            synchronized(Monitor.lock) {}
            synchronized(this) {
                TokenStore.entries[accessToken] = "ACCESS_TOKEN_REMOVED"
            }
        }
    }

    /**
     * Copies the given value into the drawable's radius and copies the CardView's compat-padding
     * and corner-overlap flags onto it. It then sets the binding's padding to match those values.
     */
    fun setCardElevation(cardSearchBarLayout: SearchBinding, elevation: Float) {
        val drawable = cardSearchBarLayout.backgroundDrawable as RoundedCardDrawable
        val useCompat = (cardSearchBarLayout.cardView!! as CardView).getUseCompatPadding()
        val preventOverlap = (cardSearchBarLayout.cardView!! as CardView).getPreventCornerOverlap()
        // Repaints only when one of the three values differs, so a repeat call with unchanged
        // settings causes no redraw.
        if (elevation != drawable.radius || drawable.compat != useCompat || drawable.overlap != preventOverlap) {
            drawable.radius = elevation
            drawable.compat = useCompat
            drawable.overlap = preventOverlap
            drawable.updatePaint(null)
            drawable.invalidateSelf()
        }
        // Without compat padding, the padding is reset to zero and the radius-based computation
        // below is skipped.
        if (!(cardSearchBarLayout.cardView!! as CardView).getUseCompatPadding()) {
            cardSearchBarLayout.setPadding(0, 0, 0, 0)
            return
        }
        val rr = drawable.radius
        val ms = drawable.shadowSize
        // Fractional padding is rounded up so the inset is never smaller than computed; for
        // example, 3.2 becomes 4.
        val hPadding = ceil(
            CardMath.calculateHorizontalPadding(
                rr, ms,
                (cardSearchBarLayout.cardView!! as CardView).getPreventCornerOverlap()
            )
        ).toInt()
        val vPadding = ceil(
            CardMath.calculateVerticalPadding(
                rr, ms,
                (cardSearchBarLayout.cardView!! as CardView).getPreventCornerOverlap()
            )
        ).toInt()
        cardSearchBarLayout.setPadding(hPadding, vPadding, hPadding, vPadding)

    }

    override fun encode(
        content: String,
        format: Int,
        hints: EnumMap<*, *>
    ): BarcodeMatrix {
        // Maps the classifier's code to an encoder. For example, code 6 picks LinearEncoder(1) and
        // code 15 picks LinearEncoder(2). Any code not listed throws IllegalArgumentException
        // naming the format.
        val encoder: Encoder = when (ParameterClassifier.classify(format)) {
            1 -> CodabarEncoder()
            6 -> LinearEncoder(1)
            15 -> LinearEncoder(2)
            7 -> LinearEncoder(0)
            8 -> OneDEncoder(0)
            2 -> OneDEncoder(2)
            4 -> OneDEncoder(1)
            3 -> OneDEncoder(3)
            0 -> AztecEncoder(0)
            10 -> QrEncoder()
            5 -> TwoDEncoder(1)
            11 -> TwoDEncoder(3)
            14 -> AdapterListener(0x1d)
            else -> throw IllegalArgumentException("No encoder available for format " + UserProfile.formatName(format))
        }
        // The chosen encoder receives the original format and hints unchanged, and its matrix is
        // returned as is.
        return encoder.encode(content, format, hints)
    }

    companion object {

        @JvmStatic
        public fun newAuthLogBundle(loggerId: String): Bundle {
            val executor = SharedExecutors.scheduler
            // Every key starts with a digit prefix. Only the timestamp and logger id carry values;
            // the remaining fields start as empty strings.
            return Bundle().apply {
                putLong("1_timestamp_ms", System.currentTimeMillis())
                putString("0_auth_logger_id", loggerId)
                putString("3_method", "")
                putString("2_result", "")
                putString("5_error_message", "")
                putString("4_error_code", "")
                putString("6_extras", "")
            }
        }

        @JvmStatic
        fun toBufferedSource(content: String): TextSource {
            // The whole string is written as UTF-8 into a fresh buffer before wrapping, so the
            // returned source reads from that buffer.
            val buffer = TextBuffer()
            buffer.writeUtf8(content)
            return TextSources.fromBuffer(buffer, false)
        }

        @JvmStatic
        fun logDebug(level: LogLevel, tag: String, string: String) {
            // Forwards its arguments unchanged to logMessage.
            logMessage(level, tag, string)
        }

        @JvmStatic
        fun logFormatted(level: LogLevel, tag: String, format: String, vararg args: Any?) {
            synchronized(Monitor.lock) {
            }
        }

        @JvmStatic
        fun logMessage(level: LogLevel, tag: String, string: String) {
            synchronized(Monitor.lock) {
            }
        }
    }
}
