/*
 * Ad spots, plus placing the home list's ad row in a list.
 */
package ads

import app.ui.DetailHeaderItem

/** Where an ad is shown. */
enum class AdPlacement {
    SPLIT_START,
    HOME_LIST;

    companion object {
        /** Puts the home list's ad row at [position], or at the end when the list is shorter. */
        fun insert(items: ArrayList<Any>, position: Int) {
            // Clamps into 0..size: -3 gives 0, and 10 on four items gives 4.
            items.add(minOf(maxOf(position, 0), items.size), DetailHeaderItem())
        }
    }
}
