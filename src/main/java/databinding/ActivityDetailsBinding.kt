/*
 * Wraps the inflated activity_details tree and looks up its list and the included toolbar's views
 * once, at construction. Every lookup uses !!, so a missing id fails there with a
 * NullPointerException rather than later.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solritra.R
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView

/** Binding of the details screen (activity_details) and its included toolbar. */
class ActivityDetailsBinding private constructor(val root: ConstraintLayout) {
    val viewPagerPending: RecyclerView = root.findViewById(R.id.viewPagerPending)!!
    /**
     * The include's id names the included layout's root, which ToolbarViews expects to be a
     * ConstraintLayout.
     */
    val includeToolbar: ToolbarViews = ToolbarViews(root.findViewById<View>(R.id.includeToolbar)!!)

    /** The details toolbar (layout_details_toolbar). */
    class ToolbarViews(view: View) {
        val toolbarLayout: ConstraintLayout = view as ConstraintLayout
        val ivBack: AppImageView = view.findViewById(R.id.ivBack)!!
        val btnLeft: AppTextView = view.findViewById(R.id.btnLeft)!!
        val btnRight: AppTextView = view.findViewById(R.id.btnRight)!!
        val tvTitle: AppTextView = view.findViewById(R.id.tvTitle)!!
    }

    companion object {
        /**
         * Inflated with no parent and not attached; the caller passes root to setContentView.
         */
        fun inflate(inflater: LayoutInflater): ActivityDetailsBinding =
            ActivityDetailsBinding(inflater.inflate(R.layout.activity_details, null, false) as ConstraintLayout)
    }
}
