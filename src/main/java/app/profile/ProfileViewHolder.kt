package app.profile

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.ui.appWidgets.AppImageButton
import com.solritra.ui.appWidgets.AppTextView

/**
 * The row's views are looked up once, at construction. A missing or wrongly typed view fails in
 * these casts, not later when the row is bound.
 */
class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val actionButton: AppImageButton
    @JvmField val container: ConstraintLayout
    @JvmField val titleView: AppTextView

    init {
        val viewFindViewById: View? = view.findViewById(2131362574)
        this.titleView = viewFindViewById as AppTextView
        val viewFindViewById2: View? = view.findViewById(2131362009)
        this.actionButton = viewFindViewById2 as AppImageButton
        val viewFindViewById3: View? = view.findViewById(2131362886)
        this.container = viewFindViewById3 as ConstraintLayout
    }
}
