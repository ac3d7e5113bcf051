/*
 * Looks the toolbar's four controls up once, by id; the private constructor leaves bind as the
 * only way to build one.
 */
package toolbar

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView

/** Binding of the calculators' toolbar (layout form_toolbar): back, discard, title, save. */
class ToolbarBinding private constructor(
    val root: ConstraintLayout,
    val backButton: AppImageView,
    val leftNavButton: AppTextView,
    val rightNavButton: AppTextView,
    val titleTextView: AppTextView,
) {
    companion object {
        /**
         * The cast throws if view is not a ConstraintLayout, and each !! throws if an id is
         * missing, so a wrong layout fails at bind time.
         */
        @JvmStatic
        fun bind(view: View): ToolbarBinding = ToolbarBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.form_back_button)!!,
            view.findViewById(R.id.form_left_nav)!!,
            view.findViewById(R.id.form_right_nav)!!,
            view.findViewById(R.id.form_title)!!,
        )
    }
}
