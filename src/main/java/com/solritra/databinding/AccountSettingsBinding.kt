/*
 * Finds the account settings layout's views once and keeps each as a typed property: the name and
 * email fields, the change-password row with its arrow, the container of the password fields and
 * the update button. bind is the only way in, and the private constructor runs every lookup before
 * the binding is returned.
 */
package com.solritra.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.custom.ToolBarLayout

/** Binding of the account settings screen (layout activity_account_settings). */
class AccountSettingsBinding private constructor(val root: ConstraintLayout) {
    /**
     * Each lookup ends in !!, so a layout missing any of these ids makes bind throw at once rather
     * than on first use.
     */
    val appTitleBarLayout: ToolBarLayout = root.findViewById(R.id.account_toolbar)!!
    val accountLayout: ConstraintLayout = root.findViewById(R.id.account_layout)!!
    val userNameTextLayout: TextInputLayout = root.findViewById(R.id.account_name_layout)!!
    val userNameTextField: TextInputEditText = root.findViewById(R.id.account_name_field)!!
    val mailTextLayout: TextInputLayout = root.findViewById(R.id.account_email_layout)!!
    val mailTextField: TextInputEditText = root.findViewById(R.id.account_email_field)!!
    val chgPwTextView: AppTextView = root.findViewById(R.id.account_change_password)!!
    val switchImageView: AppImageView = root.findViewById(R.id.account_change_password_arrow)!!
    val changePwLayout: ConstraintLayout = root.findViewById(R.id.account_password_fields)!!
    val chgPwTextLayout: TextInputLayout = root.findViewById(R.id.account_new_password_layout)!!
    val chgPwTextField: TextInputEditText = root.findViewById(R.id.account_new_password_field)!!
    val confirmPwTextLayout: TextInputLayout = root.findViewById(R.id.account_confirm_password_layout)!!
    val confirmPwTextField: TextInputEditText = root.findViewById(R.id.account_confirm_password_field)!!
    val updateBtn: AppButton = root.findViewById(R.id.account_update_button)!!

    companion object {
        /**
         * Callable from Java as a static method. The view must be the layout's root, because
         * anything other than a ConstraintLayout fails the cast with ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): AccountSettingsBinding = AccountSettingsBinding(view as ConstraintLayout)
    }
}
