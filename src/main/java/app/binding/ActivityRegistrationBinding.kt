/*
 * Binds the registration screen's views. inflate inflates activity_registration without a parent
 * and passes it to bind, which casts the root and builds the binding. Each property then looks
 * itself up by id while the object is constructed. The constructor is private, so these two
 * factories are the only way to get an instance.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.LineSeparatorWithText

/** Binding of the registration screen (layout activity_registration). */
class ActivityRegistrationBinding private constructor(val root: ConstraintLayout) {
    /**
     * Properties initialise in declaration order during construction. Each !! throws
     * NullPointerException at once if its id is absent, so a layout missing any of these views
     * fails inside bind, not on first use.
     */
    val headerLayout: ConstraintLayout = root.findViewById(R.id.registrationHeaderLayout)!!
    val leftToolbarButton: AppImageView = root.findViewById(R.id.leftToolbarButton)!!
    val lineSeparatorViewTop: LineSeparatorWithText = root.findViewById(R.id.lineSeparatorViewTop)!!
    val nameInputLayout: TextInputLayout = root.findViewById(R.id.nameTextInputLayout)!!
    val nameInputEditText: TextInputEditText = root.findViewById(R.id.nameEditText)!!
    val emailInputLayout: TextInputLayout = root.findViewById(R.id.emailTextInputLayout)!!
    val emailInputEditText: TextInputEditText = root.findViewById(R.id.emailEditText)!!
    val passwordInputLayout: TextInputLayout = root.findViewById(R.id.passwordTextInputLayout)!!
    val passwordInputEditText: TextInputEditText = root.findViewById(R.id.passwordEditText)!!
    val signUpButton: AppButton = root.findViewById(R.id.signUpButton)!!
    val lineSeparatorViewBottom: LineSeparatorWithText = root.findViewById(R.id.lineSeparatorViewBottom)!!
    /**
     * Property and id names differ here (googleSignInButton) and for skipSignUpButton
     * (skipLoginTextView), so search by id when tracing the layout.
     */
    val signupWithGoogleButton: AppButton = root.findViewById(R.id.googleSignInButton)!!
    val alreadyAccountContainer: ConstraintLayout = root.findViewById(R.id.alreadyAccountContainer)!!
    val haveAccountTextView: AppTextView = root.findViewById(R.id.haveAccountTextView)!!
    val skipSignUpButton: AppTextView = root.findViewById(R.id.skipLoginTextView)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityRegistrationBinding =
            bind(inflater.inflate(R.layout.activity_registration, null, false))

        @JvmStatic
        fun bind(view: View): ActivityRegistrationBinding = ActivityRegistrationBinding(view as ConstraintLayout)
    }
}
