/*
 * Inflates activity_search without a parent and finds its toolbar and list once, at construction;
 * a missing id throws there.
 */
package viewbinding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solritra.R
import com.solritra.ui.appWidgets.custom.ToolBarLayout

/** Binding of the component search screen (activity_search). */
class SearchBinding private constructor(val root: ConstraintLayout) {
    val toolbarLayout: ToolBarLayout = root.findViewById(R.id.toolbarLayout)!!
    val searchRecyclerView: RecyclerView = root.findViewById(R.id.searchRecyclerView)!!

    companion object {
        /**
         * With a null parent and attachToRoot false, the layout's own root comes back, and the
         * cast requires it to be a ConstraintLayout.
         */
        fun inflate(inflater: LayoutInflater): SearchBinding =
            SearchBinding(inflater.inflate(R.layout.activity_search, null, false) as ConstraintLayout)
    }
}
