/*
 * Holds the three views of one profile list row, looked up once when the holder is created so that
 * binding can reuse them.
 */
package app.profile

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppImageButton
import com.solritra.ui.appWidgets.AppTextView

class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val actionButton: AppImageButton
    @JvmField val container: ConstraintLayout
    @JvmField val titleView: AppTextView

    /**
     * Each cast assumes the layout uses these widget types; a missing id or a different widget
     * type fails here when the holder is built.
     */
    init {
        this.titleView = view.findViewById<View>(R.id.profile_item_title) as AppTextView
        this.actionButton = view.findViewById<View>(R.id.profile_item_select) as AppImageButton
        this.container = view.findViewById<View>(R.id.profile_item_container) as ConstraintLayout
    }
}
