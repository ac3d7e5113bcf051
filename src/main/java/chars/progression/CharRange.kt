/*
 * An inclusive char range in which every empty range (first above last) equals every other.
 * Otherwise two ranges are equal only when both endpoints match. hashCode splits the cases the
 * same way, so equal ranges hash alike.
 */
package chars.progression

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {
    public override fun equals(other: Any?): Boolean {
        return other is CharRange && (
                (first > last && other.first > other.last) ||
                        (first == other.first && last == other.last))
    }

    public override fun hashCode(): Int {
        // 'a'..'c' hashes to 31*97+99=3106, and every empty range hashes to -1.
        return if (first > last) -1 else (31 * first.code + last.code)
    }

    public override fun toString(): String = "$first..$last"

    public companion object {
        init {
            // An empty range: first lies above last.
            CharRange(0x0001.toChar(), 0x0000.toChar())
        }
    }
}
