package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solritra.ui.appWidgets.AppButton;
import com.solritra.ui.appWidgets.AppImageView;
import com.solritra.ui.appWidgets.AppTextView;
import com.solritra.ui.appWidgets.LineSeparatorWithText;

/**
 * Stores views exactly as passed, with no null checks.
 */
public final class LoginFormBinding {

    public final TextInputEditText emailEdit;
    public final TextInputLayout emailLayout;
    public final AppTextView titleText;
    public final AppButton primaryButton;
    public final AppImageView logoImage;
    public final LineSeparatorWithText topSeparator;
    public final LineSeparatorWithText bottomSeparator;
    public final AppButton secondaryButton;
    public final AppTextView hintText;
    public final TextInputEditText passwordEdit;
    public final TextInputLayout passwordLayout;
    public final AppTextView forgotText;
    public final AppTextView signupText;
    public final ConstraintLayout rootLayout;

    /**
     * emailEdit and passwordEdit, the two layouts, the two separators and the two buttons each
     * share a type. Swapping either of a pair compiles and wires views to the wrong fields, so
     * keep arguments in this order.
     */
    public LoginFormBinding(ConstraintLayout rootView, TextInputEditText emailEdit, TextInputLayout emailLayout, AppTextView titleText, AppButton primaryButton, AppImageView logoImage, LineSeparatorWithText topSeparator, LineSeparatorWithText bottomSeparator, AppButton secondaryButton, AppTextView hintText, TextInputEditText passwordEdit, TextInputLayout passwordLayout, AppTextView forgotText, AppTextView signupText, ConstraintLayout rootLayout) {
        this.emailEdit = emailEdit;
        this.emailLayout = emailLayout;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.logoImage = logoImage;
        this.topSeparator = topSeparator;
        this.bottomSeparator = bottomSeparator;
        this.secondaryButton = secondaryButton;
        this.hintText = hintText;
        this.passwordEdit = passwordEdit;
        this.passwordLayout = passwordLayout;
        this.forgotText = forgotText;
        this.signupText = signupText;
        this.rootLayout = rootLayout;
    }
}
