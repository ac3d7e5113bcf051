package app.details

import app.taxcalc.ConfigNode
import android.widget.Filter
import java.util.ArrayList
import java.util.Locale

/**
 * Filters the adapter's full list by keyword and writes the matches back into the adapter.
 */
class SearchFilter(val adapter: SearchAdapter) : Filter() {

    override fun performFiltering(charSequence: CharSequence): FilterResults {
        val searchText = charSequence.toString()

        // This runs on the filter's own thread, so the adapter's list is left alone here;
        // publishResults swaps it on the main thread. An empty query gives the full list instance
        // itself, not a copy.
        val itemsFiltered: ArrayList<ConfigNode>
        if (searchText.isEmpty()) {
            itemsFiltered = adapter.itemsList
        } else {
            val filteredList = ArrayList<ConfigNode>()
            for (item: ConfigNode in adapter.itemsList) {
                    // Case-insensitive substring match using Locale.ROOT, so the result does not
                    // depend on the device locale. For example, "Rent" matches "house rent
                    // allowance". Items with null keywords never match.
                    if (item.keywords?.lowercase(Locale.ROOT)
                            ?.contains(searchText.lowercase(Locale.ROOT)) == true
                    ) {
                        filteredList.add(item)
                    }
            }
            itemsFiltered = filteredList
        }

        val filterResults = FilterResults()
        filterResults.values = itemsFiltered
        return filterResults
    }

    override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
        // The cast holds because performFiltering always stores an ArrayList<ConfigNode> here.
        adapter.itemsFiltered = filterResults.values as ArrayList<ConfigNode>
        adapter.notifyDataSetChanged()
    }
}
