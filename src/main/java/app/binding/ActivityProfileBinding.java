/*
 * Ties the profile screen's inflated layout to typed fields. inflate inflates activity_profile
 * with no parent and passes the root to bind. bind looks up each view by id and hands the results
 * to the constructor in parameter order. The class holds no logic: callers read the public fields
 * and attach the root themselves. findViewById returns null for an id that is not in the tree, so
 * a missing view becomes a null field, with no error at bind time.
 */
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
 * Holds the profile screen's views as final fields, stored as passed with no null checks.
 */
public final class ActivityProfileBinding {

    /**
     * The layout's top-level view, cast from whatever bind received; only getRoot exposes it.
     */
    private final ConstraintLayout rootView;

    public final TextView ageGeneralTextView;
    public final TextView ageSeniorTextView;
    public final TextView ageSuperSeniorTextView;
    public final FrameLayout salariedFrame;
    /**
     * deleteProfileButton and updateButton share a type; their argument order decides which is which.
     */
    public final AppButton deleteProfileButton;
    public final AppTextView dobTextView;
    public final AppTextView femaleTextView;
    public final FrameLayout metroFrame;
    public final AppTextView maleTextView;
    public final AppTextView metroNoTextView;
    public final FrameLayout genderFrame;
    public final AppTextView metroYesTextView;
    /**
     * The only editable input among the fields; the binding keeps no copy of its text, so callers
     * read it from the view.
     */
    public final TextInputEditText nameEditText;
    public final AppTextView otherTextView;
    public final ToolBarLayout profileToolbarLayout;
    public final AppTextView salariedNoTextView;
    public final FrameLayout dobFrame;
    public final AppTextView salariedYesTextView;
    /**
     * Typed as plain View, so the view under profile_divider binds here whatever its class.
     */
    public final View dividerView;
    public final AppButton updateButton;
    public final AppTextView yearTextView;

    /**
     * The first three arguments are plain TextView, while the other texts are AppTextView. The
     * TextViews, the FrameLayouts and the AppTextViews each share a type, so misordered arguments
     * within a group compile and bind the wrong view.
     */
    public ActivityProfileBinding(ConstraintLayout rootView, TextView ageGeneralTextView, TextView ageSeniorTextView, TextView ageSuperSeniorTextView, FrameLayout salariedFrame, AppButton deleteProfileButton, AppTextView dobTextView, AppTextView femaleTextView, FrameLayout metroFrame, AppTextView maleTextView, AppTextView metroNoTextView, FrameLayout genderFrame, AppTextView metroYesTextView, TextInputEditText nameEditText, AppTextView otherTextView, ToolBarLayout profileToolbarLayout, AppTextView salariedNoTextView, FrameLayout dobFrame, AppTextView salariedYesTextView, View dividerView, AppButton updateButton, AppTextView yearTextView) {
        // Assignments mirror the parameter list one to one, so adding a view means adding a
        // parameter here and a lookup in bind, at the same position in both.
        this.rootView = rootView;
        this.ageGeneralTextView = ageGeneralTextView;
        this.ageSeniorTextView = ageSeniorTextView;
        this.ageSuperSeniorTextView = ageSuperSeniorTextView;
        this.salariedFrame = salariedFrame;
        this.deleteProfileButton = deleteProfileButton;
        this.dobTextView = dobTextView;
        this.femaleTextView = femaleTextView;
        this.metroFrame = metroFrame;
        this.maleTextView = maleTextView;
        this.metroNoTextView = metroNoTextView;
        this.genderFrame = genderFrame;
        this.metroYesTextView = metroYesTextView;
        this.nameEditText = nameEditText;
        this.otherTextView = otherTextView;
        this.profileToolbarLayout = profileToolbarLayout;
        this.salariedNoTextView = salariedNoTextView;
        this.dobFrame = dobFrame;
        this.salariedYesTextView = salariedYesTextView;
        this.dividerView = dividerView;
        this.updateButton = updateButton;
        this.yearTextView = yearTextView;
    }

    /**
     * Returns the same view that bind received, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates the profile screen's layout (activity_profile) and binds its views. */
    public static ActivityProfileBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the inflated root detached. Its XML layout
        // params are therefore not resolved against any parent, and the caller must attach the
        // root.
        return bind(inflater.inflate(R.layout.activity_profile, null, false));
    }

    /**
     * Expects the root of activity_profile: the cast throws ClassCastException if the view is not
     * a ConstraintLayout.
     */
    public static ActivityProfileBinding bind(View view) {
        // Each lookup's generic return type is inferred from the parameter it fills. A view of the
        // wrong class therefore fails with ClassCastException here, while a missing id passes null
        // through.
        return new ActivityProfileBinding((ConstraintLayout) view,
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
