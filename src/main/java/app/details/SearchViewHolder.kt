/*
 * Looks up a search row's title and subtitle views once, when the holder is created, so binding
 * only sets their text.
 */
package app.details

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.solritra.R
import com.solritra.ui.appWidgets.AppTextView

class SearchViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    val titleView = root.findViewById<View>(R.id.item_title) as AppTextView
    val subtitleView = root.findViewById<View>(R.id.item_subtitle) as AppTextView
}
