package app.ui.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import jalrinia.AppContextHolder
import com.solritra.R
import java.text.NumberFormat
import java.util.Locale

/**
 * Formats whole-number prices with a currency prefix, looked up lazily from resources, and with
 * commas from an English-India NumberFormat; stripPrefix removes both again.
 */
object PriceFormatter {
    private var cachedPrefix: String = ""
    private val numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale("en", "in"))

    fun stripPrefix(price: String) :String {
        return if (price.count()> 0) {
            price.replace(getPrefix(), "").replace(",", "")
        }  else ""
    }
    fun isNonZero(price: Long?) :Boolean {
        // A null price counts as non-zero.
        return price != 0L
    }
    fun formatWithPrefix(price: Long?, keepSize: Boolean) :SpannableString {
        // With keepSize true the result is just the grouped number. With false the prefix is
        // prepended and its first character is shrunk to 70%, so 1500 becomes the prefix plus
        // 1,500. A null price prints as 0.
        val formatted = (if (keepSize) "" else getPrefix()) + (price?.let {
            numberFormat.format(it)
        } ?: "0")
        val spannableString = SpannableString(formatted)
        if (keepSize) {
            return spannableString
        }
        spannableString.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
    fun formatNumber(price: Long) : String {
        // Zero yields an empty string, so a zero price shows as blank.
        return if (price==0L) {
            ""
        } else {
            numberFormat.format(price)
        }
    }
    fun getPrefix():String {
        // The lookup repeats on later calls until a non-empty string is cached, so an early call
        // made without a context is not remembered.
        if (cachedPrefix.isEmpty()) {
            cachedPrefix = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.ruba)?: ""
        }
        return cachedPrefix
    }
}
