package app.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView

/** The views of the go-ad-free popup's layout. */
class AdFreeDialogBinding(
    val root: ConstraintLayout,
    val buyButton: AppTextView,
    val subtitleText: AppTextView,
    val closeButton: AppImageView,
    val container: ConstraintLayout,
    val titleText: AppTextView,
    val descriptionText: AppTextView
)
