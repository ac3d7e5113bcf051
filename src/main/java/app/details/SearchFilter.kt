package app.details

import com.solritra.data.model.Component
import android.widget.Filter
import java.util.ArrayList
import java.util.Locale

/**
 * Filters the adapter's full list by keyword and writes the matches back into the adapter.
 */
class SearchFilter(val adapter: SearchAdapter) : Filter() {

    public override fun performFiltering(charSequence: CharSequence): FilterResults {
        val searchText = charSequence.toString()

        // An empty query assigns the full list instance itself, not a copy.
        if (searchText.isEmpty()) {
            adapter.itemsFiltered = adapter.itemsList
        } else {
            val filteredList = ArrayList<Component>()
            for (item: Component in adapter.itemsList) {
                    // Case-insensitive substring match using Locale.ROOT, so the result does not
                    // depend on the device locale. For example, "Rent" matches "house rent
                    // allowance". Items with null keywords never match.
                    if (item.keywords?.lowercase(Locale.ROOT)
                            ?.contains(searchText.lowercase(Locale.ROOT)) == true
                    ) {
                        filteredList.add(item)
                    }
            }
            adapter.itemsFiltered = filteredList
        }

        val filterResults = FilterResults()
        filterResults.values = adapter.itemsFiltered
        return filterResults
    }

    public override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
        // The cast holds because performFiltering always stores an ArrayList<Component> here.
        adapter.itemsFiltered = filterResults.values as ArrayList<Component>
        adapter.d()
    }
}
