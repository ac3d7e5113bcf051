/*
 * Walks an arithmetic progression of chars or ints using one Int cursor, next, and returns each
 * value until it returns the one equal to finalElement. Both constructors decide hasNext from the
 * sign of step and from whether first lies on the correct side of last. next() returns a Char when
 * kind is 0 and otherwise defers to nextInt.
 */
package chars.progression

class CharProgressionIterator : Iterator<Any> {
    // 0 walks chars, 1 walks ints
    val kind: Int
    val step: Int
    val finalElement: Int
    var hasNext: Boolean
    var next: Int

    constructor(first: Char, last: Char, step: Int) {
        kind = 0
        this.step = step
        finalElement = last.code
        hasNext = if (step > 0) first <= last else first >= last
        // For an empty progression the cursor starts at finalElement with hasNext false, so the
        // first next() call throws.
        next = if (hasNext) first.code else finalElement
    }

    constructor(first: Int, last: Int, step: Int) {
        kind = 1
        this.step = step
        finalElement = last
        hasNext = if (step > 0) first <= last else first >= last
        next = if (hasNext) first else finalElement
    }

    override fun hasNext(): Boolean = hasNext

    override fun next(): Any {
        return when (kind) {
            0 -> {
                val value = next
                // Example: 'a'..'e' with step 2 walks 97, 99 and 101, which returns a, c and e. On
                // 'e' hasNext is cleared, so any later call throws.
                if (value == finalElement) {
                    if (!hasNext) throw kotlin.NoSuchElementException()
                    hasNext = false
                }
                else {
                    next += step
                }
                value.toChar()
            }
            else -> nextInt()
        }
    }

    fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw kotlin.NoSuchElementException()
            hasNext = false
            return value
        }
        next += step
        return value
    }
}
