package bindings

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView

/** Binding of the premium sheet (layout ad_free_view_layout) shown from the home drawer. */
class AdFreeViewLayoutBinding(
    val root: ConstraintLayout,
    val content: LinearLayout,
    val closeButton: AppImageView,
    val avatarImage: AppImageView,
    val messageText: AppTextView,
    val titleText: AppTextView,
    @Suppress("UNUSED_PARAMETER") kind: Int
)
