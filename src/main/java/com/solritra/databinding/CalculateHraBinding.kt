/*
 * Holds the typed views of the HRA exemption layout, found once when the binding is created. They
 * cover the rent input with its frequency switch and the rows that show the rent, basic plus DA
 * amounts, the HRA received and the eligible HRA. inflate is the only way in: it builds the layout
 * and passes the root to the private constructor, so every lookup has run before the binding is
 * returned.
 */
package com.solritra.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.angads25.toggle.widget.LabeledSwitch
import com.solritra.R
import com.solritra.ui.appWidgets.AppEditText
import com.solritra.ui.appWidgets.AppTextView
import toolbar.ToolbarBinding

/** Binding of the HRA exemption screen (layout activity_calculate_hra). */
class CalculateHraBinding private constructor(val root: ConstraintLayout) {
    /**
     * The toolbar is an included layout with its own binding, bound from the view that has this id
     * inside the root.
     */
    val toolbar: ToolbarBinding = ToolbarBinding.bind(root.findViewById(R.id.hra_toolbar)!!)
    /**
     * Every lookup ends in !!, so construction throws when the layout lacks an id instead of
     * leaving a null field.
     */
    val topDescTextView: AppTextView = root.findViewById(R.id.top_desc_text_view)!!
    val hraTextView: AppTextView = root.findViewById(R.id.hra_text_view)!!
    val hraReceived1TextView: AppTextView = root.findViewById(R.id.hra_received1_text_view)!!
    val rentPaidTextView: AppTextView = root.findViewById(R.id.rent_paid_text_view)!!
    val rentInputEditText: AppEditText = root.findViewById(R.id.rent_input_edit_text)!!
    val hraFrequencyToggle: LabeledSwitch = root.findViewById(R.id.hra_frequency_toggle)!!
    val dividerView: View = root.findViewById(R.id.divider_view)!!
    val hraApplicableLayout: ConstraintLayout = root.findViewById(R.id.hra_applicable_layout)!!
    /**
     * Unlike the other row containers, this one is a LinearLayout, so its children are placed by
     * their order rather than by constraints.
     */
    val rentDALayout: LinearLayout = root.findViewById(R.id.rent_da_layout)!!
    val rentDASelectedLayout: ConstraintLayout = root.findViewById(R.id.rent_da_selected_layout)!!
    val rentPaidSmallTextView: AppTextView = root.findViewById(R.id.rent_paid_small_text_view)!!
    val rentAmountTextView: AppTextView = root.findViewById(R.id.rent_amount_text_view)!!
    val basicDASmallTextView: AppTextView = root.findViewById(R.id.basic_da_small_text_view)!!
    val da10PerAmountTextView: AppTextView = root.findViewById(R.id.da_10_per_amount_text_view)!!
    val negativeAmountTextView: AppTextView = root.findViewById(R.id.negative_amount_text_view)!!
    val totalAmountTextView: AppTextView = root.findViewById(R.id.total_amount_text_view)!!
    val metroBasicDALayout: ConstraintLayout = root.findViewById(R.id.metro_basic_da_layout)!!
    val metroBasicDATextView: AppTextView = root.findViewById(R.id.metro_basic_da_text_view)!!
    val daAmountTextView: AppTextView = root.findViewById(R.id.da_amount_text_view)!!
    val metroBasicSelectedLayout: ConstraintLayout = root.findViewById(R.id.metro_basic_selected_layout)!!
    val hraReceivedLayout: ConstraintLayout = root.findViewById(R.id.hra_received_layout)!!
    val hraReceivedTextView: AppTextView = root.findViewById(R.id.hra_received_text_view)!!
    val hraReceivedAmountTextView: AppTextView = root.findViewById(R.id.hra_received_amount_text_view)!!
    val hraSelectedLayout: ConstraintLayout = root.findViewById(R.id.hra_selected_layout)!!
    val eligibleHRATextView: AppTextView = root.findViewById(R.id.eligible_hra_text_view)!!
    val eligibleTextview: AppTextView = root.findViewById(R.id.eligible_textview)!!
    val hraAmountTextView: AppTextView = root.findViewById(R.id.hra_amount_text_view)!!

    companion object {
        /**
         * Inflated without a parent and not attached, so the root gets no parent layout params.
         * The caller still has to pass root to setContentView or add it to a view group.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CalculateHraBinding =
            CalculateHraBinding(inflater.inflate(R.layout.activity_calculate_hra, null, false) as ConstraintLayout)
    }
}
