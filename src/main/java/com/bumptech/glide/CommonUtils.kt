/*
 * Helpers for comparing Bundles, reading theme attributes, routing string parameters between a
 * global Bundle and the IAP group of a ParameterStore, and a few small text, drawable and message
 * utilities. The parameter methods share one rule: getParameterType looks the key up in
 * ParameterStore.defaults and puts it in one of three classes. putParameter and addParameter then
 * write it to the Bundle, the store or both. getParameter reads the store first and falls back to
 * the Bundle. The theme helpers build on resolveThemeAttr, which returns null instead of throwing
 * when the attribute is not set.
 */
package com.bumptech.glide

import support.ParameterGroup
import support.ParameterStore
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import com.google.android.gms.common.internal.Objects
import java.lang.reflect.Array
import widget.DrawableProvider
import model.CoinBoxData
import params.ParameterClassifier

object CommonUtils {
    /**
     * Two Bundles are equal when they hold the same keys and matching values. Nested Bundles are
     * compared recursively, and arrays element by element with Objects.equal. Any other values use
     * equals. Two null Bundles are equal; one null and one non-null are not.
     */
    fun bundlesEqual(
        a: Bundle?,
        b: Bundle?
    ): Boolean {
        if (a == null || b == null) return a == null && b == null
        // The size check together with the per-key containsKey test ensures both key sets are
        // identical, so b's keys need not be walked separately.
        if (a.size() != b.size()) return false

        for (key in a.keySet()) {
            if (!b.containsKey(key)) return false
            val valA = a.get(key)
            val valB = b.get(key)

            when {
                // Exactly one null value makes the pair unequal; both null counts as a match.
                valA == null || valB == null ->
                    if (valA != valB) return false

                valA is Bundle ->
                    if (valB !is Bundle || !bundlesEqual(valA, valB)) return false

                // Arrays are read through reflection so primitive and object arrays are handled
                // alike. An element that is itself an array is compared with Objects.equal, not
                // recursively.
                valA.javaClass.isArray ->
                    if (!valB.javaClass.isArray || Array.getLength(valA) != Array.getLength(valB)) return false
                    else {
                        for (i in 0 until Array.getLength(valA)) {
                            if (!Objects.equal(Array.get(valA, i), Array.get(valB, i))) return false
                        }
                    }

                else ->
                    if (valA != valB) return false
            }
        }
        return true
    }

    fun getThemeBoolean(
        context: Context,
        attr: Int,
        alternate: Boolean
    ): Boolean {
        val booleanValue = resolveThemeAttr(context, attr)
        // Only a value resolved as TYPE_INT_BOOLEAN counts. An unset attribute or one of another
        // type yields alternate, and any non-zero data means true.
        return if (booleanValue != null && booleanValue.type == TypedValue.TYPE_INT_BOOLEAN) {
            booleanValue.data != 0
        } else {
            alternate
        }
    }

    fun resolveThemeAttr(
        context: Context,
        attr: Int
    ): TypedValue? {
        val typedValue = TypedValue()
        // resolveAttribute is called with resolveRefs true, so a reference is followed to its
        // final value.
        return if (context.theme.resolveAttribute(attr, typedValue, true)) {
            typedValue
        } else {
            null
        }
    }

    fun putParameter(
        key: String,
        value: String,
        globalParams: Bundle,
        iapParams: ParameterStore
    ) {
        // GLOBAL keys go only to the Bundle, FORCED keys only to the IAP group, and IAP keys to
        // both.
        when (getParameterType(key)) {
            ParameterClassifier.GLOBAL -> globalParams.putCharSequence(key, value)
            ParameterClassifier.FORCED -> iapParams.put(ParameterGroup.IAPParameters, key, value)
            ParameterClassifier.IAP -> {
                iapParams.put(ParameterGroup.IAPParameters, key, value)
                globalParams.putCharSequence(key, value)
            }
        }
    }

    fun getParameterType(key: String): ParameterClassifier {
        // With no defaults entry for the IAP group, every key is GLOBAL. The entry is destructured
        // into forced keys and IAP keys, and forced is tested first, so a key listed in both is
        // FORCED.
        val (forcedKeys, iapKeys) = ParameterStore.defaults[ParameterGroup.IAPParameters]
            ?: return ParameterClassifier.GLOBAL

        return when {
            forcedKeys.contains(key) -> ParameterClassifier.FORCED
            iapKeys.contains(key) -> ParameterClassifier.IAP
            else -> ParameterClassifier.GLOBAL
        }
    }

    /**
     * In UTF-8, continuation bytes are 0x80 to 0xBF, which as signed bytes are -128 to -65
     * (-0x41). Any byte above -65 starts a character or is ASCII. For example, 0xC3 (-61) is true
     * and 0xA9 (-87) is false.
     */
    fun isUtf8StartByte(b: Byte): Boolean = b > -0x41

    fun getParameter(
        key: String,
        globalParams: Bundle?,
        iapParams: ParameterStore?
    ) =
        iapParams
            ?.takeIf { it.groups.containsKey(ParameterGroup.IAPParameters) }
            ?.let { it.groups[ParameterGroup.IAPParameters] }
            ?.get(key) ?: globalParams?.getCharSequence(key)

    /**
     * Routes the key like putParameter but creates a missing Bundle or store only when the key's
     * class needs it. It returns both containers, and either may still be null if it was
     * untouched.
     */
    fun addParameter(
        key: String,
        value: String,
        globalParams: Bundle?,
        iapParams: ParameterStore?
    ): CoinBoxData {
        var global = globalParams
        var iap = iapParams
        when (getParameterType(key)) {
            ParameterClassifier.GLOBAL -> {
                global = global ?: Bundle()
                global.putCharSequence(key, value)
            }

            ParameterClassifier.IAP -> {
                iap = iap ?: ParameterStore()
                global = global ?: Bundle()
                iap.put(ParameterGroup.IAPParameters, key, value)
                global.putCharSequence(key, value)
            }

            ParameterClassifier.FORCED -> {
                iap = iap ?: ParameterStore()
                iap.put(ParameterGroup.IAPParameters, key, value)
            }
        }
        return CoinBoxData(globalParams = global, iapParams = iap)
    }


    /**
     * v must be the same length as v2 or exactly one longer. For example, "ace" and "bd" give
     * "abcde", while "ab" and "abc" throw.
     */
    fun interleave(v: String, v2: String): String {
        val delta: Int = v.length - v2.length
        require(!(delta < 0 || delta > 1)) { "Invalid input received" }
        val result = StringBuilder(v.length + v2.length)
        for (i in v.indices) {
            result.append(v[i])
            if (v2.length > i) {
                result.append(v2[i])
            }
        }
        return result.toString()
    }

    @Suppress("DEPRECATION")
    fun setDrawableTint(drawable: Drawable, color: Int) { drawable.setTint(color) }

    fun getBiometricErrorMessage(context: Context?, errorCode: Int): String? {
        // A null context yields an empty string, not null.
        if (context == null) return ""
        // Codes 7 and 9 share one message. Any unlisted code is logged and mapped to the generic
        // unknown message.
        return when (errorCode) {
            7, 9 -> context.getString(R.string.error_biometric_too_many_attempts)
            10 -> context.getString(R.string.error_biometric_recognition_cancelled)
            11 -> context.getString(R.string.error_biometric_enroll)
            12 -> context.getString(R.string.error_biometric_incompatible)
            1 -> context.getString(R.string.error_biometric_hardware_unavailable)
            else -> {
                Log.e("BiometricUtils", "Unknown error code: $errorCode")
                context.getString(R.string.error_biometric_unknown)
            }
        }
    }

    fun loadDrawable(context: Context, resId: Int): Drawable? =
        DrawableProvider.get().getDrawable(context, resId)

    /**
     * Nulls sort before any value, and two nulls (or the same instance) compare as 0.
     */
    fun compareNullable(a: Comparable<Any>?, b: Comparable<Any>?): Int {
        if (a === b) return 0
        if (a == null) return -1
        if (b == null) return 1
        return a.compareTo(b)
    }

    fun requireThemeAttr(context: Context, caller: String, attr: Int): TypedValue {
        // Unlike resolveThemeAttr, a missing attribute throws, naming the caller and the
        // attribute's resource name.
        return resolveThemeAttr(context, attr) ?: throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    caller,
                    context.resources.getResourceName(attr)))
    }

    fun requireBundle(bundle: Bundle, key: String): Bundle {
        // getBundle returns null both when the key is absent and when its value is not a Bundle,
        // so both cases throw.
        return bundle.getBundle(key)
            ?: throw IllegalArgumentException(
                "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type." +
                        " This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
            )
    }
}
