package com.solritra.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppEditText
import com.solritra.ui.appWidgets.AppTextView

/**
 * Binding of the PIN unlock screen (layout activity_pin_entry): imageAppauth is the PIN field,
 * imageAirwatch the subheader, imageDns the title. Not InfoWebView's databinding.ActivityInfoWebviewBinding.
 */
class ActivityHomeBinding private constructor(val root: ConstraintLayout) {
    val imageAppauth: AppEditText = root.findViewById(R.id.pinEntryEditText)!!
    val imageAirwatch: AppTextView = root.findViewById(R.id.pinSubHeaderText)!!
    val imageDns: AppTextView = root.findViewById(R.id.pinHeaderText)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding =
            bind(inflater.inflate(R.layout.activity_pin_entry, null, false))

        @JvmStatic
        fun bind(view: View): ActivityHomeBinding = ActivityHomeBinding(view as ConstraintLayout)
    }
}
