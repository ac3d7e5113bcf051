/*
 * Packs a signed time span into one Long and compares, converts and prints such values. compareTo
 * delegates to compareRaw, which orders raw values without fully unpacking them. convert strips
 * the unit bit and scales the amount to a requested unit, mapping the two infinite raw values to
 * Long.MAX_VALUE and Long.MIN_VALUE. toString takes the absolute value, splits it through convert
 * into days, hours, minutes and seconds, and hands fractional parts to appendFractional.
 */
package app.time

import P7.V
import a.q

/**
 * A time interval. The lowest bit of [rawValue] tells the unit of the remaining bits:
 * 0 for nanoseconds, 1 for milliseconds.
 */
@JvmInline
value class Duration(
    val rawValue: Long
) : Comparable<Duration> {
    override operator fun compareTo(other: Duration): Int = compareRaw(this.rawValue, other.rawValue)

    companion object {
        val ZERO = Duration(0)
        // The two infinite values are matched by raw value in isInfinite, convert and toString.
        val INFINITE = q(4611686018427387903L)
        val NEG_INFINITE = q(-4611686018427387903L)

        // Writes whole, then, when fractional is non-zero, a dot and the digits of frac with
        // trailing zeros dropped, and finally unitSuffix.
        fun appendFractional(
            builder: StringBuilder,
            whole: Int,
            fractional: Int,
            fractionalSize: Int,
            unitSuffix: String,
            fullGroups: Boolean
        ) {
            builder.append(whole)
            if (fractional != 0) {
                builder.append('.')
                val frac = V(fractionalSize, fractional.toString())
                var endIndex = frac.length
                // After this loop, endIndex stops just past the last non-zero digit.
                while (endIndex > 0 && frac[endIndex - 1] == '0') endIndex--
                if (!fullGroups && 3 > endIndex) {
                    // With fullGroups false, which every call in this file passes, fewer than
                    // three significant digits are written as they are.
                    builder.append(frac, 0, endIndex)
                } else {
                    // Otherwise the cut is rounded up to a multiple of three, keeping digits in
                    // groups of three: endIndex 4 gives (4 + 2) / 3 * 3 = 6 digits.
                    builder.append(frac, 0, (endIndex + 2) / 3 * 3)
                }
            }
            builder.append(unitSuffix)
        }


        fun isInfinite(rawValue: Long): Boolean =
            rawValue == INFINITE.rawValue || rawValue == NEG_INFINITE.rawValue


        /**
         * Compares two raw values, each holding either nanoseconds or milliseconds.
         */
        fun compareRaw(thisRaw: Long, otherRaw: Long): Int {
            // The sign bit of result is clear exactly when both raws have the same sign, and its
            // low bit is set exactly when their units differ.
            val result = (thisRaw xor otherRaw)
            return when {
                // In that case the raw in milliseconds counts as larger in magnitude. For raws 3
                // (1 ms) and 2000 (1000 ns), the result is 1 - 0 = 1. For two negatives the result
                // is flipped.
                result >= 0 && result.toInt() and 1 != 0 -> ((thisRaw.toInt() and 1) - (otherRaw.toInt() and 1)) // same signs, one is in millis
                            .let { if (thisRaw < 0) -it else it }                      // negate if both are negative
                // Otherwise plain Long order is used. When the units match, shifting out the unit
                // bit keeps the order, and when the signs differ, each raw has the sign of its
                // amount.
                thisRaw < otherRaw -> -1
                thisRaw == otherRaw -> 0
                else -> 1
            }
        }


        fun convert(duration: Long, unit: DurationUnit): Long {
            return when (duration) {
                Duration.INFINITE.rawValue     -> Long.MAX_VALUE
                Duration.NEG_INFINITE.rawValue -> Long.MIN_VALUE
                else          -> {
                    // Drops the unit bit; the result holds milliseconds, not nanoseconds, when
                    // that bit is 1.
                    val nanos = duration shr 1
                    val fromUnit = if (duration.toInt() and 1 == 0) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS
                    // The target unit's timeUnit converts the amount from the unit picked by the
                    // low bit.
                    return unit.timeUnit.convert(nanos, fromUnit.timeUnit)
                }
            }
        }
    }

    override fun toString(): String {
        if (rawValue == 0L) return "0s"
        if (rawValue == INFINITE.rawValue) return "Infinity"
        if (rawValue == NEG_INFINITE.rawValue) return "-Infinity"

        val isNegative = rawValue < 0
        // For negatives, this keeps the unit bit and negates the amount. Raw -5 has unit bit 1 and
        // amount -3, giving (3 shl 1) + 1 = 7, that is 3 ms.
        val absRaw = if (rawValue < 0) (rawValue.toInt() and 1) + (-(rawValue shr 1) shl 1) else rawValue

        return buildString {
            if (isNegative) append('-')

            // Days hold the whole count, while hours, minutes and seconds keep only what is left
            // after the larger units, through % 24 and % 60.
            val days = absRaw.convert(DurationUnit.DAYS)
            val hours = if (isInfinite(absRaw)) 0 else (absRaw.convert(DurationUnit.HOURS) % 24).toInt()
            val minutes = if (isInfinite(absRaw)) 0 else (absRaw.convert(DurationUnit.MINUTES) % 60).toInt()
            val seconds = if (isInfinite(absRaw)) 0 else (absRaw.convert(DurationUnit.SECONDS) % 60).toInt()
            // This is the sub-second part in nanoseconds: for 1500 ms, raw 3001 gives 1500 % 1000
            // * 1_000_000 = 500_000_000.
            val nanos = if (isInfinite(absRaw)) 0
            else if (absRaw and 1 == 1L) ((absRaw shr 1) % 1_000 * 1_000_000).toInt()
            else ((absRaw shr 1) % 1_000_000_000).toInt()

            var printedFields = 0

            if (days != 0L) {
                append(days); append('d')
                printedFields++
            }
            // Zero hours and minutes are still printed between a day count and a smaller non-zero
            // field, so 1 day plus 5 seconds prints 1d 0h 0m 5s.
            if (hours != 0 || (days != 0L && (minutes != 0 || seconds != 0 || nanos != 0))) {
                // printedFields++ > 0 puts a space before every field but the first.
                if (printedFields++ > 0) append(' ')
                append(hours); append('h')
            }
            if (minutes != 0 || (seconds != 0 || nanos != 0) && (hours != 0 || days != 0L)) {
                if (printedFields++ > 0) append(' ')
                append(minutes); append('m')
            }
            if (seconds != 0 || nanos != 0) {
                if (printedFields++ > 0) append(' ')
                // Only a span under one second uses ms, us or ns; nanos 1_500_000 goes to the ms
                // case with whole 1 and fractional 500_000.
                if (seconds == 0 && days == 0L && hours == 0 && minutes == 0) {
                    when {
                        nanos >= 1_000_000 -> appendFractional(this, (nanos / 1_000_000), (nanos % 1_000_000), 6, "ms", false)
                        nanos >= 1_000     -> appendFractional(this, (nanos / 1_000), (nanos % 1_000), 3, "us", false)
                        else               -> append(nanos).append("ns")
                    }
                } else {
                    appendFractional(this, seconds, nanos, 9, "s", false)
                }
            }

            // A negative span with two or more fields is wrapped after the minus sign, so minus 90
            // minutes prints -(1h 30m).
            if (isNegative && printedFields > 1) insert(1, '(').append(')')
        }
    }

    /**
     * The named arguments pick the companion convert, which takes duration and unit, rather than
     * this extension, so the call does not recurse.
     */
    private fun Long.convert(unit: DurationUnit) = convert(duration = this, unit = unit)
}
