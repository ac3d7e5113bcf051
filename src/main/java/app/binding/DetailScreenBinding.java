package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.solritra.R;
import com.solritra.ui.appWidgets.AppButton;
import com.solritra.ui.appWidgets.AppTextView;
import com.solritra.ui.appWidgets.custom.ToolBarLayout;

/**
 * Holds the detail screen's views as final fields, stored as passed with no null checks.
 */
public final class DetailScreenBinding {

    private final ConstraintLayout rootView;

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView captionText;
    public final FrameLayout topFrame;
    /**
     * actionButton and confirmButton share a type; their argument order decides which is which.
     */
    public final AppButton actionButton;
    public final AppTextView priceText;
    public final AppTextView discountText;
    public final FrameLayout bottomFrame;
    public final AppTextView quantityText;
    public final AppTextView totalText;
    public final FrameLayout summaryFrame;
    public final AppTextView summaryLabel;
    public final TextInputEditText noteEdit;
    public final AppTextView noteHint;
    public final ToolBarLayout toolbar;
    public final AppTextView closeText;
    public final FrameLayout footerFrame;
    public final AppTextView footerText;
    public final View dividerView;
    public final AppButton confirmButton;
    public final AppTextView confirmText;

    /**
     * The first three arguments are plain TextView, while the other texts are AppTextView. The
     * TextViews, the FrameLayouts and the AppTextViews each share a type, so misordered arguments
     * within a group compile and bind the wrong view.
     */
    public DetailScreenBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText, TextView captionText, FrameLayout topFrame, AppButton actionButton, AppTextView priceText, AppTextView discountText, FrameLayout bottomFrame, AppTextView quantityText, AppTextView totalText, FrameLayout summaryFrame, AppTextView summaryLabel, TextInputEditText noteEdit, AppTextView noteHint, ToolBarLayout toolbar, AppTextView closeText, FrameLayout footerFrame, AppTextView footerText, View dividerView, AppButton confirmButton, AppTextView confirmText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.topFrame = topFrame;
        this.actionButton = actionButton;
        this.priceText = priceText;
        this.discountText = discountText;
        this.bottomFrame = bottomFrame;
        this.quantityText = quantityText;
        this.totalText = totalText;
        this.summaryFrame = summaryFrame;
        this.summaryLabel = summaryLabel;
        this.noteEdit = noteEdit;
        this.noteHint = noteHint;
        this.toolbar = toolbar;
        this.closeText = closeText;
        this.footerFrame = footerFrame;
        this.footerText = footerText;
        this.dividerView = dividerView;
        this.confirmButton = confirmButton;
        this.confirmText = confirmText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates the profile screen's layout (activity_profile) and binds its views. */
    public static DetailScreenBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_profile, null, false));
    }

    public static DetailScreenBinding bind(View view) {
        return new DetailScreenBinding((ConstraintLayout) view,
                view.findViewById(R.id.profile_age_general),
                view.findViewById(R.id.profile_age_senior),
                view.findViewById(R.id.profile_age_super_senior),
                view.findViewById(R.id.profile_salaried_frame),
                view.findViewById(R.id.profile_delete_button),
                view.findViewById(R.id.profile_dob_text),
                view.findViewById(R.id.profile_gender_female),
                view.findViewById(R.id.profile_metro_frame),
                view.findViewById(R.id.profile_gender_male),
                view.findViewById(R.id.profile_metro_no),
                view.findViewById(R.id.profile_gender_frame),
                view.findViewById(R.id.profile_metro_yes),
                view.findViewById(R.id.profile_name_edit),
                view.findViewById(R.id.profile_gender_other),
                view.findViewById(R.id.profile_toolbar),
                view.findViewById(R.id.profile_salaried_no),
                view.findViewById(R.id.profile_dob_frame),
                view.findViewById(R.id.profile_salaried_yes),
                view.findViewById(R.id.profile_divider),
                view.findViewById(R.id.profile_update_button),
                view.findViewById(R.id.profile_age_year));
    }
}
