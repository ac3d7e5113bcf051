/*
 * Shows ConfigNode entries in a RecyclerView. The full set stays in itemsList, while binding and
 * counting read itemsFiltered, which SearchFilter replaces on each query. Every row is bound with
 * a kind-0 SearchClickListener that carries the activity and the tapped node.
 */
package app.details

import androidx.recyclerview.widget.RecyclerView
import com.solritra.R
import app.taxcalc.ConfigNode
import com.solritra.ui.Details.SearchActivity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import java.util.ArrayList

class SearchAdapter(
    val itemsList: ArrayList<ConfigNode>,
    var itemsFiltered: ArrayList<ConfigNode>,
    val activity: SearchActivity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * The count follows itemsFiltered, so it matches the last published filter result rather than
     * the full list.
     */
    override fun getItemCount(): Int = itemsFiltered.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val component = itemsFiltered[position]

        if (holder is SearchViewHolder) {
            holder.titleView.text = component.label
            holder.subtitleView.text = component.shortDesc
            // Kind 0 selects the search-result branch of SearchClickListener, with the activity as
            // its target and the node as its payload.
            holder.root.setOnClickListener(SearchClickListener(0, activity, component))
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SearchViewHolder(
        LayoutInflater.from(group.context)
            .inflate(R.layout._item_search, group, false)
    )

    /**
     * A new SearchFilter is returned on each call; it keeps only a reference to this adapter.
     */
    override fun getFilter(): Filter {
        return SearchFilter(this)
    }
}
