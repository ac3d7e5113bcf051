/*
 * Binds the PIN screen's entry field and its header and sub-header texts. inflate builds the
 * layout with no parent and hands it to bind, which can also wrap a root that was inflated
 * elsewhere.
 */
package com.solritra.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppEditText
import com.solritra.ui.appWidgets.AppTextView

/** Binding of the PIN unlock screen (layout activity_pin_entry). */
class PinEntryBinding private constructor(val root: ConstraintLayout) {
    val pinEntryEditText: AppEditText = root.findViewById(R.id.pinEntryEditText)!!
    val pinSubHeaderText: AppTextView = root.findViewById(R.id.pinSubHeaderText)!!
    val pinHeaderText: AppTextView = root.findViewById(R.id.pinHeaderText)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PinEntryBinding =
            bind(inflater.inflate(R.layout.activity_pin_entry, null, false))

        /**
         * The view must be the layout root, because a non-ConstraintLayout fails the cast.
         */
        @JvmStatic
        fun bind(view: View): PinEntryBinding = PinEntryBinding(view as ConstraintLayout)
    }
}
