/*
 * Looks up every view of the profile setup screen once, when the binding is created, so callers
 * read fields instead of calling findViewById. Both inflate and bind go through the private
 * constructor: inflate builds a new tree with no parent, while bind wraps a tree that already
 * exists. A missing id throws a NullPointerException through !!, and a root that is not a
 * ConstraintLayout throws a ClassCastException, both at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppTextView

/** Binding of the profile setup screen (layout activity_user_initialize). */
class UserInitializeBinding private constructor(val root: ConstraintLayout) {
    val sloganTextView: AppTextView = root.findViewById(R.id.sloganTextView)!!
    val nameEditText: TextInputEditText = root.findViewById(R.id.nameEditText)!!
    val dobTextView: AppTextView = root.findViewById(R.id.dobTextView)!!
    val yearTextView: AppTextView = root.findViewById(R.id.yearTextView)!!
    /**
     * The three age choices are plain TextViews, unlike the other choice rows, which use
     * AppTextView.
     */
    val ageGeneralTextView: TextView = root.findViewById(R.id.ageGeneralTextView)!!
    val ageSeniorTextView: TextView = root.findViewById(R.id.ageSeniorTextView)!!
    val ageSuperSeniorTextView: TextView = root.findViewById(R.id.ageSuperSeniorTextView)!!
    val maleTextView: AppTextView = root.findViewById(R.id.maleTextView)!!
    val femaleTextView: AppTextView = root.findViewById(R.id.femaleTextView)!!
    val otherTextView: AppTextView = root.findViewById(R.id.otherTextView)!!
    val salariedYesTextView: AppTextView = root.findViewById(R.id.salariedYesTextView)!!
    val salariedNoTextView: AppTextView = root.findViewById(R.id.salariedNoTextView)!!
    val metroYesTextView: AppTextView = root.findViewById(R.id.metroYesTextView)!!
    val metroNoTextView: AppTextView = root.findViewById(R.id.metroNoTextView)!!
    /**
     * The five approxIncome texts are the options ActionClickListener selects among by view id, so
     * their ids must stay distinct.
     */
    val approxIncomeLayout: LinearLayout = root.findViewById(R.id.approxIncomeLayout)!!
    val approxIncomeOneText: AppTextView = root.findViewById(R.id.approxIncomeOneText)!!
    val approxIncomeTwoText: AppTextView = root.findViewById(R.id.approxIncomeTwoText)!!
    val approxIncomeThreeText: AppTextView = root.findViewById(R.id.approxIncomeThreeText)!!
    val approxIncomeFourText: AppTextView = root.findViewById(R.id.approxIncomeFourText)!!
    val approxIncomeFiveText: AppTextView = root.findViewById(R.id.approxIncomeFiveText)!!
    val continueButton: AppButton = root.findViewById(R.id.continueButton)!!
    val haveAccountTextView: AppTextView = root.findViewById(R.id.haveAccountTextView)!!
    val signInTextView: AppTextView = root.findViewById(R.id.signInTextView)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserInitializeBinding =
            bind(inflater.inflate(R.layout.activity_user_initialize, null, false))

        @JvmStatic
        fun bind(view: View): UserInitializeBinding = UserInitializeBinding(view as ConstraintLayout)
    }
}
