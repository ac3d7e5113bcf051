package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.solritra.ui.appWidgets.AppEditText;
import com.solritra.ui.appWidgets.AppTextView;

import toolbar.ToolbarBinding;

/**
 * Holds the form's views as final fields. It does no lookup or null checks, so whatever the caller
 * passes is stored as is.
 */
public final class TransferFormBinding {

    public final AppTextView titleText;
    public final AppTextView subtitleText;
    public final ConstraintLayout headerLayout;
    public final View headerDivider;
    public final AppTextView amountText;
    public final View amountDivider;
    public final AppTextView balanceText;
    public final ConstraintLayout balanceLayout;
    public final View balanceDivider;
    public final AppTextView feeText;
    public final ConstraintLayout feeLayout;
    public final AppTextView noteLabel;
    public final AppTextView noteText;
    public final AppTextView dateLabel;
    public final AppTextView dateText;
    public final AppTextView timeText;
    public final ConstraintLayout timeLayout;
    public final AppTextView statusText;
    public final AppTextView referenceText;
    public final AppTextView memoText;
    public final LabeledSwitch enableSwitch;
    public final AppEditText inputEdit;
    public final LinearLayout buttonRow;
    public final AppTextView submitText;
    public final AppTextView cancelText;
    public final ConstraintLayout footerLayout;
    public final View footerDivider;
    public final ConstraintLayout contentLayout;
    public final View contentDivider;
    public final ToolbarBinding includedBinding;
    public final AppTextView footerText;
    public final AppTextView legalText;

    /**
     * Two overloads take the same views in different orders. Java tells them apart by argument
     * types, first at position four: AppTextView here, ConstraintLayout in the other. Many
     * arguments share a type, so swapping two of the same type still compiles and quietly wires
     * the wrong view. Match arguments to this exact parameter order.
     */
    public TransferFormBinding(ConstraintLayout rootView, AppTextView titleText, AppTextView subtitleText, AppTextView amountText, View headerDivider, AppTextView balanceText, View amountDivider, AppTextView feeText, AppTextView noteLabel, ConstraintLayout headerLayout, LabeledSwitch enableSwitch, AppTextView noteText, AppTextView dateLabel, ConstraintLayout balanceLayout, AppTextView dateText, View balanceDivider, ConstraintLayout feeLayout, AppTextView timeText, ConstraintLayout timeLayout, AppTextView statusText, ConstraintLayout footerLayout, View footerDivider, AppTextView referenceText, AppTextView memoText, LinearLayout buttonRow, ConstraintLayout contentLayout, View contentDivider, AppEditText inputEdit, AppTextView submitText, AppTextView cancelText, ToolbarBinding includedBinding, AppTextView footerText, AppTextView legalText) {
        // Assignments need not follow parameter order; each field is set exactly once.
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.headerDivider = headerDivider;
        this.balanceText = balanceText;
        this.amountDivider = amountDivider;
        this.feeText = feeText;
        this.noteLabel = noteLabel;
        this.headerLayout = headerLayout;
        this.enableSwitch = enableSwitch;
        this.noteText = noteText;
        this.dateLabel = dateLabel;
        this.balanceLayout = balanceLayout;
        this.dateText = dateText;
        this.balanceDivider = balanceDivider;
        this.feeLayout = feeLayout;
        this.timeText = timeText;
        this.timeLayout = timeLayout;
        this.statusText = statusText;
        this.footerLayout = footerLayout;
        this.footerDivider = footerDivider;
        this.referenceText = referenceText;
        this.memoText = memoText;
        this.buttonRow = buttonRow;
        this.contentLayout = contentLayout;
        this.contentDivider = contentDivider;
        this.inputEdit = inputEdit;
        this.submitText = submitText;
        this.cancelText = cancelText;
        // includedBinding is a whole ToolbarBinding, not a single view, and is kept as passed.
        this.includedBinding = includedBinding;
        this.footerText = footerText;
        this.legalText = legalText;
    }

    /**
     * This overload follows field declaration order, so it is the easier one to check against the
     * field list. A new field must be assigned in both constructors, or the final field fails to
     * compile.
     */
    public TransferFormBinding(ConstraintLayout rootView, AppTextView titleText, AppTextView subtitleText, ConstraintLayout headerLayout, View headerDivider, AppTextView amountText, View amountDivider, AppTextView balanceText, ConstraintLayout balanceLayout, View balanceDivider, AppTextView feeText, ConstraintLayout feeLayout, AppTextView noteLabel, AppTextView noteText, AppTextView dateLabel, AppTextView dateText, AppTextView timeText, ConstraintLayout timeLayout, AppTextView statusText, AppTextView referenceText, AppTextView memoText, LabeledSwitch enableSwitch, AppEditText inputEdit, LinearLayout buttonRow, AppTextView submitText, AppTextView cancelText, ConstraintLayout footerLayout, View footerDivider, ConstraintLayout contentLayout, View contentDivider, ToolbarBinding includedBinding, AppTextView footerText, AppTextView legalText) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.headerDivider = headerDivider;
        this.amountText = amountText;
        this.amountDivider = amountDivider;
        this.balanceText = balanceText;
        this.balanceLayout = balanceLayout;
        this.balanceDivider = balanceDivider;
        this.feeText = feeText;
        this.feeLayout = feeLayout;
        this.noteLabel = noteLabel;
        this.noteText = noteText;
        this.dateLabel = dateLabel;
        this.dateText = dateText;
        this.timeText = timeText;
        this.timeLayout = timeLayout;
        this.statusText = statusText;
        this.referenceText = referenceText;
        this.memoText = memoText;
        this.enableSwitch = enableSwitch;
        this.inputEdit = inputEdit;
        this.buttonRow = buttonRow;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.footerLayout = footerLayout;
        this.footerDivider = footerDivider;
        this.contentLayout = contentLayout;
        this.contentDivider = contentDivider;
        this.includedBinding = includedBinding;
        this.footerText = footerText;
        this.legalText = legalText;
    }

    // The rent deduction (80GG) screen reads the views under the names of its layout's ids.
    public AppTextView getApplIncomeTextView() { return titleText; }
    public AppTextView getApplicableTextView() { return subtitleText; }
    public ConstraintLayout getDeductionLayout() { return headerLayout; }
    public View getDividerView() { return headerDivider; }
    public AppTextView getEligibleAmountTextView() { return amountText; }
    public View getEligibleDivider() { return amountDivider; }
    public AppTextView getEligibleTextview() { return balanceText; }
    public ConstraintLayout getFirstSelectedLayout() { return balanceLayout; }
    public AppTextView getIncome25AmountTextView() { return feeText; }
    public ConstraintLayout getIncome25PerLayout() { return feeLayout; }
    public AppTextView getIncome25PerTextView() { return noteLabel; }
    public AppTextView getIncomeAmountTextView() { return noteText; }
    public AppTextView getIncomeHeadTextView() { return dateLabel; }
    public AppTextView getLowestTextView() { return dateText; }
    public AppTextView getMonthAmountHeadTextView() { return timeText; }
    public ConstraintLayout getMonthAmountLayout() { return timeLayout; }
    public AppTextView getMonthAmountTextView() { return statusText; }
    public AppTextView getNegativeAmountTextView() { return referenceText; }
    public AppTextView getRentAmountTextView() { return memoText; }
    public LabeledSwitch getRentFrequencyToggle() { return enableSwitch; }
    public AppEditText getRentInputEditText() { return inputEdit; }
    public LinearLayout getRentPaidLayout() { return buttonRow; }
    public AppTextView getRentPaidSmallTextView() { return submitText; }
    public AppTextView getRentPaidTextView() { return cancelText; }
    public ConstraintLayout getSecondSelectedLayout() { return footerLayout; }
    public ConstraintLayout getThirdSelectedLayout() { return contentLayout; }
    public ToolbarBinding getToolbarLayout() { return includedBinding; }
    public AppTextView getTopDescTextView() { return footerText; }
    public AppTextView getTotalAmountTextView() { return legalText; }
}
