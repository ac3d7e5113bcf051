package app.details

import O0.E_2
import O0.e0_2
import com.solritra.R
import com.solritra.data.model.Component
import com.solritra.ui.Details.SearchActivity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import java.util.ArrayList

/**
 * itemsList keeps every result. itemsFiltered is what gets bound, and SearchFilter replaces it on
 * each query.
 */
class SearchAdapter(
    val itemsList: ArrayList<Component>,
    var itemsFiltered: ArrayList<Component>,
    val activity: SearchActivity?
) : E_2(), Filterable {

    override fun a(): Int = itemsFiltered.size

    override fun e(holder: e0_2, position: Int) {
        // The position indexes itemsFiltered, not itemsList.
        val component = itemsFiltered[position]

        if (holder is SearchViewHolder) {
            holder.titleView.text = component.label
            holder.subtitleView.text = component.shortDesc
            // Kind 0 casts the target to SearchActivity, so a null activity throws when the row is
            // tapped.
            holder.root.setOnClickListener(SearchClickListener(0, activity, component))
        }
    }

    override fun f(group: ViewGroup, viewType: Int) = SearchViewHolder(
        LayoutInflater.from(group.context)
            .inflate(R.layout._item_search, group, false)
    )

    override fun getFilter(): Filter {
        // Each call returns a new filter bound to this adapter.
        return SearchFilter(this)
    }
}
