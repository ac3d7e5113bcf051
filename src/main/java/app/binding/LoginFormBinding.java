package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solritra.ui.appWidgets.AppButton;
import com.solritra.ui.appWidgets.AppImageView;
import com.solritra.ui.appWidgets.AppTextView;
import com.solritra.R;
import com.solritra.ui.appWidgets.LineSeparatorWithText;

/**
 * Stores views exactly as passed, with no null checks.
 */
public final class LoginFormBinding {

    public final ConstraintLayout root;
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
        this.root = rootView;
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

    public static LoginFormBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_login, null, false));
    }

    public static LoginFormBinding bind(View view) {
        return new LoginFormBinding((ConstraintLayout) view,
                view.findViewById(R.id.emailEditText),
                view.findViewById(R.id.emailTextInputLayout),
                view.findViewById(R.id.forgotPasswordTextView),
                view.findViewById(R.id.googleSignInButton),
                view.findViewById(R.id.leftToolbarButton),
                view.findViewById(R.id.lineSeparatorViewTop),
                view.findViewById(R.id.lineSeparatorViewBottom),
                view.findViewById(R.id.loginButton),
                view.findViewById(R.id.logoTextView),
                view.findViewById(R.id.passwordEditText),
                view.findViewById(R.id.passwordTextInputLayout),
                view.findViewById(R.id.signUpTextView),
                view.findViewById(R.id.skipLoginTextView),
                view.findViewById(R.id.toolbarLayout));
    }
}
