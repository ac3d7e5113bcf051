/*
 * Provides an abstract List base that rejects every index-based change by throwing
 * UnsupportedOperationException, and derives equality, hashing and searching from iteration alone.
 * equals, hashCode and indexOf walk the list through iterator(), while lastIndexOf walks backward
 * from listIterator(size).
 */
package app.collect

import app.iteration.WrappedIterator

internal abstract class ReadOnlyList<E>() : BaseCollection<E>(), MutableList<E> {

    /**
     * These four mutators are final, so no subclass can re-enable index-based writes.
     */
    final override fun add(index: Int, element: E): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")
    final override fun addAll(index: Int, elements: Collection<E>): Boolean = throw UnsupportedOperationException("Operation is not supported for read-only collection")
    final override fun remove(index: Int): E = throw UnsupportedOperationException("Operation is not supported for read-only collection")
    final override fun set(index: Int, element: E): E = throw UnsupportedOperationException("Operation is not supported for read-only collection")

    final override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is List<*>) return false
        // Equal sizes are checked first, so otherIterator.next() below is called at most size
        // times and never runs past the other list's end.
        if (size != other.size) return false
        // Compare element by element in iteration order
        val otherIterator = other.iterator()
        for (element in this) {
            if (element != otherIterator.next()) return false
        }
        return true
    }

    final override fun hashCode(): Int {
        var hashCode = 1
        for (element in this) {
            // Each step multiplies by 31 and adds the element's hash, with 0 for null; for [1, 2]
            // this gives (1*31+1)*31+2 = 994. Overflow wraps silently.
            hashCode = hashCode * 31 + (element?.hashCode() ?: 0)
        }
        return hashCode
    }

    override fun indexOf(element: E): Int {
        var index = 0
        for (item in this) {
            // Comparison uses ==, so a null element matches the first null item.
            if (item == element) return index
            index++
        }
        return -1
    }

    override fun lastIndexOf(element: E): Int {
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            // Under the ListIterator contract, after previous() returns the item at index i,
            // nextIndex() is i. For size 3 with a match at index 1, this returns 1.
            if (iterator.previous() == element) return iterator.nextIndex()
        }
        return -1
    }

    final override fun listIterator(): MutableListIterator<E> = ListIteratorImpl(this, 0)

    final override fun listIterator(index: Int): MutableListIterator<E> = ListIteratorImpl(this, index)

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<E> = SubListImpl(this, fromIndex, toIndex)
    override fun iterator(): MutableIterator<E> = WrappedIterator(this, 3)

}
