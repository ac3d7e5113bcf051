/*
 * Bundles typed references to the thirty-two child views of one form screen, among them an
 * editable field, a LabeledSwitch toggle and many text views. Callers reach them through fields
 * rather than id lookups. Two constructors set exactly the same fields from same-named parameters
 * and differ only in parameter order. The second follows the field declaration order, and the
 * first uses a different one. Neither constructor finds, creates or checks a view, so each field
 * holds whatever argument sat in its position, including null, and never changes afterward.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.solritra.ui.appWidgets.AppEditText;
import com.solritra.ui.appWidgets.AppTextView;

import toolbar.ToolbarBinding;

/**
 * Declared final with only final fields, so an instance is a fixed snapshot of the views passed to
 * whichever constructor built it.
 */
public final class TransferFormBinding {

    public final AppTextView applIncomeTextView;
    public final AppTextView applicableTextView;
    public final ConstraintLayout deductionLayout;
    public final View dividerView;
    public final AppTextView eligibleAmountTextView;
    public final View eligibleDivider;
    public final AppTextView eligibleTextview;
    /**
     * The first, second and third selected groups each pair a ConstraintLayout with a plain View.
     * They are separate fields, so code that handles them as a set must name all six.
     */
    public final ConstraintLayout firstSelectedLayout;
    public final View firstSelectedView;
    /**
     * The income25 fields are three separate views: an amount text view, a ConstraintLayout and a
     * text view. Nothing ties them together except their names.
     */
    public final AppTextView income25AmountTextView;
    public final ConstraintLayout income25PerLayout;
    public final AppTextView income25PerTextView;
    public final AppTextView incomeAmountTextView;
    public final AppTextView incomeHeadTextView;
    public final AppTextView lowestTextView;
    public final AppTextView monthAmountHeadTextView;
    public final ConstraintLayout monthAmountLayout;
    public final AppTextView monthAmountTextView;
    public final AppTextView negativeAmountTextView;
    public final AppTextView rentAmountTextView;
    /**
     * LabeledSwitch comes from the com.github.angads25.toggle library, not from the app's own
     * widget package like the other typed views.
     */
    public final LabeledSwitch rentFrequencyToggle;
    /**
     * The only editable view held here, typed as AppEditText from the app's widget package.
     */
    public final AppEditText rentInputEditText;
    /**
     * The one LinearLayout among the fields; every other container field is a ConstraintLayout.
     */
    public final LinearLayout rentPaidLayout;
    public final AppTextView rentPaidSmallTextView;
    public final AppTextView rentPaidTextView;
    public final ConstraintLayout secondSelectedLayout;
    public final View secondSelectedView;
    public final ConstraintLayout thirdSelectedLayout;
    public final View thirdSelectedView;
    public final ToolbarBinding toolbarLayout;
    public final AppTextView topDescTextView;
    public final AppTextView totalAmountTextView;

    /**
     * Position, not name, decides which field each argument fills, and neighbouring parameters
     * often share a type. For example, argument 4 is eligibleAmountTextView and argument 6 is
     * eligibleTextview, and both are AppTextView. Passed in reverse, they compile and leave each
     * field pointing at the other view. This overload's type at the fourth position is
     * AppTextView, where the second has ConstraintLayout, so the argument types decide which
     * constructor a call reaches.
     */
    public TransferFormBinding(ConstraintLayout rootView, AppTextView applIncomeTextView, AppTextView applicableTextView, AppTextView eligibleAmountTextView, View dividerView, AppTextView eligibleTextview, View eligibleDivider, AppTextView income25AmountTextView, AppTextView income25PerTextView, ConstraintLayout deductionLayout, LabeledSwitch rentFrequencyToggle, AppTextView incomeAmountTextView, AppTextView incomeHeadTextView, ConstraintLayout firstSelectedLayout, AppTextView lowestTextView, View firstSelectedView, ConstraintLayout income25PerLayout, AppTextView monthAmountHeadTextView, ConstraintLayout monthAmountLayout, AppTextView monthAmountTextView, ConstraintLayout secondSelectedLayout, View secondSelectedView, AppTextView negativeAmountTextView, AppTextView rentAmountTextView, LinearLayout rentPaidLayout, ConstraintLayout thirdSelectedLayout, View thirdSelectedView, AppEditText rentInputEditText, AppTextView rentPaidSmallTextView, AppTextView rentPaidTextView, ToolbarBinding toolbarLayout, AppTextView topDescTextView, AppTextView totalAmountTextView) {
        this.applIncomeTextView = applIncomeTextView;
        this.applicableTextView = applicableTextView;
        this.eligibleAmountTextView = eligibleAmountTextView;
        this.dividerView = dividerView;
        this.eligibleTextview = eligibleTextview;
        this.eligibleDivider = eligibleDivider;
        this.income25AmountTextView = income25AmountTextView;
        this.income25PerTextView = income25PerTextView;
        this.deductionLayout = deductionLayout;
        this.rentFrequencyToggle = rentFrequencyToggle;
        this.incomeAmountTextView = incomeAmountTextView;
        this.incomeHeadTextView = incomeHeadTextView;
        this.firstSelectedLayout = firstSelectedLayout;
        this.lowestTextView = lowestTextView;
        this.firstSelectedView = firstSelectedView;
        this.income25PerLayout = income25PerLayout;
        this.monthAmountHeadTextView = monthAmountHeadTextView;
        this.monthAmountLayout = monthAmountLayout;
        this.monthAmountTextView = monthAmountTextView;
        this.secondSelectedLayout = secondSelectedLayout;
        this.secondSelectedView = secondSelectedView;
        this.negativeAmountTextView = negativeAmountTextView;
        this.rentAmountTextView = rentAmountTextView;
        this.rentPaidLayout = rentPaidLayout;
        this.thirdSelectedLayout = thirdSelectedLayout;
        this.thirdSelectedView = thirdSelectedView;
        this.rentInputEditText = rentInputEditText;
        this.rentPaidSmallTextView = rentPaidSmallTextView;
        this.rentPaidTextView = rentPaidTextView;
        // toolbarLayout is a whole ToolbarBinding, not a single view, and is kept as passed.
        this.toolbarLayout = toolbarLayout;
        this.topDescTextView = topDescTextView;
        this.totalAmountTextView = totalAmountTextView;
    }

    /**
     * Takes the same thirty-three parameters, rootView included, but in field declaration order,
     * which is alphabetical by name. A call written in the first constructor's order fails to
     * compile where the types differ. Where the types happen to line up, it binds views to the
     * wrong fields.
     */
    public TransferFormBinding(ConstraintLayout rootView, AppTextView applIncomeTextView, AppTextView applicableTextView, ConstraintLayout deductionLayout, View dividerView, AppTextView eligibleAmountTextView, View eligibleDivider, AppTextView eligibleTextview, ConstraintLayout firstSelectedLayout, View firstSelectedView, AppTextView income25AmountTextView, ConstraintLayout income25PerLayout, AppTextView income25PerTextView, AppTextView incomeAmountTextView, AppTextView incomeHeadTextView, AppTextView lowestTextView, AppTextView monthAmountHeadTextView, ConstraintLayout monthAmountLayout, AppTextView monthAmountTextView, AppTextView negativeAmountTextView, AppTextView rentAmountTextView, LabeledSwitch rentFrequencyToggle, AppEditText rentInputEditText, LinearLayout rentPaidLayout, AppTextView rentPaidSmallTextView, AppTextView rentPaidTextView, ConstraintLayout secondSelectedLayout, View secondSelectedView, ConstraintLayout thirdSelectedLayout, View thirdSelectedView, ToolbarBinding toolbarLayout, AppTextView topDescTextView, AppTextView totalAmountTextView) {
        this.applIncomeTextView = applIncomeTextView;
        this.applicableTextView = applicableTextView;
        this.deductionLayout = deductionLayout;
        this.dividerView = dividerView;
        this.eligibleAmountTextView = eligibleAmountTextView;
        this.eligibleDivider = eligibleDivider;
        this.eligibleTextview = eligibleTextview;
        this.firstSelectedLayout = firstSelectedLayout;
        this.firstSelectedView = firstSelectedView;
        this.income25AmountTextView = income25AmountTextView;
        this.income25PerLayout = income25PerLayout;
        this.income25PerTextView = income25PerTextView;
        this.incomeAmountTextView = incomeAmountTextView;
        this.incomeHeadTextView = incomeHeadTextView;
        this.lowestTextView = lowestTextView;
        this.monthAmountHeadTextView = monthAmountHeadTextView;
        this.monthAmountLayout = monthAmountLayout;
        this.monthAmountTextView = monthAmountTextView;
        this.negativeAmountTextView = negativeAmountTextView;
        this.rentAmountTextView = rentAmountTextView;
        this.rentFrequencyToggle = rentFrequencyToggle;
        this.rentInputEditText = rentInputEditText;
        this.rentPaidLayout = rentPaidLayout;
        this.rentPaidSmallTextView = rentPaidSmallTextView;
        this.rentPaidTextView = rentPaidTextView;
        this.secondSelectedLayout = secondSelectedLayout;
        this.secondSelectedView = secondSelectedView;
        this.thirdSelectedLayout = thirdSelectedLayout;
        this.thirdSelectedView = thirdSelectedView;
        this.toolbarLayout = toolbarLayout;
        this.topDescTextView = topDescTextView;
        this.totalAmountTextView = totalAmountTextView;
    }
}
