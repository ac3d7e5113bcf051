/*
 * Changes the caller's list in place and returns nothing.
 */
package rows

/** Puts an empty row into a list at the given position; a position outside the list is ignored. */
object ItemInsertHelper {
    fun insertAt(items: ArrayList<Any>, index: Int) {
        // The range includes size, so index 3 in a three-item list appends at the end.
        if (index in 0..items.size) {
            items.add(index, DetailEmptyData())
        }
    }
}
