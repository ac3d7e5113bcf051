/*
 * Connects the login screen's layout to typed fields. inflate builds the view tree from the
 * activity_login layout, and bind walks that tree once. It finds each child by id and hands all of
 * them to the constructor in a fixed order. The result holds the root and fourteen child
 * references. Nothing is looked up again afterward, so views added or replaced later are not seen
 * through this object.
 */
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

public final class LoginFormBinding {

    /**
     * Unlike the other fields, root is the view that bind was given, taken from the constructor's
     * rootView parameter.
     */
    public final ConstraintLayout root;
    public final TextInputEditText emailEdit;
    public final TextInputLayout emailLayout;
    public final AppTextView forgotPasswordText;
    public final AppButton googleSignInButton;
    public final AppImageView leftToolbarButton;
    public final LineSeparatorWithText topSeparator;
    public final LineSeparatorWithText bottomSeparator;
    public final AppButton loginButton;
    public final AppTextView logoTextView;
    public final TextInputEditText passwordEdit;
    public final TextInputLayout passwordLayout;
    public final AppTextView signUpTextView;
    public final AppTextView skipLoginTextView;
    public final ConstraintLayout toolbarLayout;

    /**
     * Argument order must match bind's call exactly. Several parameters share a type: four
     * AppTextView, and two each of TextInputEditText, TextInputLayout, AppButton and
     * LineSeparatorWithText. A swap among them compiles and wires the wrong view.
     */
    public LoginFormBinding(ConstraintLayout rootView, TextInputEditText emailEdit, TextInputLayout emailLayout, AppTextView forgotPasswordText, AppButton googleSignInButton, AppImageView leftToolbarButton, LineSeparatorWithText topSeparator, LineSeparatorWithText bottomSeparator, AppButton loginButton, AppTextView logoTextView, TextInputEditText passwordEdit, TextInputLayout passwordLayout, AppTextView signUpTextView, AppTextView skipLoginTextView, ConstraintLayout toolbarLayout) {
        this.root = rootView;
        this.emailEdit = emailEdit;
        this.emailLayout = emailLayout;
        this.forgotPasswordText = forgotPasswordText;
        this.googleSignInButton = googleSignInButton;
        this.leftToolbarButton = leftToolbarButton;
        this.topSeparator = topSeparator;
        this.bottomSeparator = bottomSeparator;
        this.loginButton = loginButton;
        this.logoTextView = logoTextView;
        this.passwordEdit = passwordEdit;
        this.passwordLayout = passwordLayout;
        this.signUpTextView = signUpTextView;
        this.skipLoginTextView = skipLoginTextView;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * Passing a null parent with attach set to false returns a detached tree, and the layout
     * params on the XML root are not applied. The caller has to add binding.root to a window or
     * container before anything shows.
     */
    public static LoginFormBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_login, null, false));
    }

    /**
     * Casting view to ConstraintLayout throws ClassCastException if the root is of another type.
     * Each findViewById searches the view and its descendants. An id absent from the tree yields
     * null, which is stored as is. A view of the wrong class under a known id fails at the
     * implicit cast to the parameter type.
     */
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
